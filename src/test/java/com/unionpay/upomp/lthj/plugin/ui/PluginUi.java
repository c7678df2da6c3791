package com.unionpay.upomp.lthj.plugin.ui;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.activity.InsureActivity;

import unnamed.UserSession;

/** What the plugin tabs' tests share: the launched plugin's tabs, typing, field checks, toasts and dialogs. */
final class PluginUi {

	private PluginUi() {
	}

	/** Launches the plugin for the test order; returns its IndexActivity. */
	static IndexActivity launch() throws Exception {
		// This starts the servers itself, because callers use it from their own @Before without
		// PluginLaunchTest.setUp.
		AppTestSupport.startServers();
		InsureActivity insure = PluginLaunchTest.merchant();
		IndexActivity index = PluginLaunchTest.launch(insure, PluginLaunchTest.ORDER);
		// Resets after launch, so dialogs and toasts raised while the plugin starts don't reach
		// the tab tests.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		return index;
	}

	/** Checks the radio button of a tab and builds that tab's activity, as the TabHost would. */
	static <T extends Activity> T tab(IndexActivity index, int radio, Class<T> type) {
		index.main_radio.check(radio);
		// Each call builds a new activity from the current tab spec's intent. Calling it again
		// makes the tab read its saved state afresh.
		return Robolectric.buildActivity(type, shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec()).getContentAsIntent())
				.setup().get();
	}

	/** Logs in on the trade tab as a user of the gateway; returns the tab. */
	static TradeManagerActivity login(IndexActivity index, String name, String password) throws Exception {
		TradeManagerActivity trade = tab(index, R.id.upomp_lthj_radio_button0, TradeManagerActivity.class);
		type(trade, R.id.upomp_lthj_login_edittext, name);
		type(trade, R.id.upomp_lthj_password_edittext, password);
		trade.findViewById(R.id.upomp_lthj_button_loginin).performClick();
		waitFor(() -> name.equals(UserSession.getInstance().loginName.toString()));
		return trade;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types into the field, lets it lose focus (its focus listener checks it) and returns the error it shows. */
	static String check(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
		// setText alone does not run the focus listener, so the loss of focus is delivered by
		// hand.
		field.getOnFocusChangeListener().onFocusChange(field, false);
		return field.getError() == null ? null : field.getError().toString();
	}

	static String message(AlertDialog dialog) {
		// String.valueOf gives "null" for a dialog with no message instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for the captcha image that the tab loads from the gateway. */
	static void awaitCaptcha(Activity activity, int image, int progress) throws Exception {
		waitFor(() -> activity.findViewById(image).getVisibility() == View.VISIBLE);
		// Once the image shows, the progress indicator must be gone.
		org.junit.Assert.assertEquals(View.GONE, activity.findViewById(progress).getVisibility());
	}
}
