/*
 * Checks that each tile of the assistant hub starts the expected screen and that the tools it
 * opens show their pages: local HTML assets, remote pages built from the query and location, and a
 * dial dialog reached through a page script interface. The helper open turns a tap into a built
 * activity, loaded reads the URL a WebView last loaded, and asset reads that asset's text, so a
 * test can check both the address and the content. Robolectric runs posted work only when the main
 * looper is idled, so tests idle it before reading lists, toasts and dialogs.
 */
package com.draberia.sun.extendsfunction.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.AssistantActivity;
import com.draberia.sun.activity.JiaofeiActivity;
import com.draberia.sun.activity.MainActivity;
import com.draberia.sun.activity.MoreActivity;
import com.draberia.sun.activity.OfficialInfoActivity;
import com.draberia.sun.activity.Ui;

/** The assistant hub and the tools its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class AssistantToolsTest {

	/** Taps the hub's view and returns the screen it opens, built from the recorded intent. */
	private static Activity open(int id) throws Exception {
		// Builds a fresh hub for each call, so the intent read below is the one this tap started.
		AssistantActivity hub = Robolectric.buildActivity(AssistantActivity.class).setup().get();
		hub.findViewById(id).performClick();
		Intent next = nextStarted(hub);
		// The target class comes from the intent's component name, so one helper can open any
		// tile's screen with the intent that started it.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	private static String loaded(WebView webView) {
		// Null while the WebView has loaded nothing, which the around-search test relies on.
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static String asset(Context context, String url) throws Exception {
		InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()));
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void hubTilesOpenTheirScreens() throws Exception {
		// ids and screens are parallel arrays: ids[i] must open screens[i], so a new tile goes
		// into both at the same index.
		int[] ids = {R.id.btn_home, R.id.btn_jiaofei, R.id.btn_more, R.id.fl_traffic, R.id.ll_zhishi, R.id.ll_xiansu,
				R.id.ll_zhoubian, R.id.ll_lukuang, R.id.ll_fuzhu, R.id.ll_guanfangxx};
		Class<?>[] screens = {MainActivity.class, JiaofeiActivity.class, MoreActivity.class, TrafficRuleListActivity.class,
				RuleAndKnowladgeActivity.class, SpeedLimitAlertActivity.class, AroundSearchActivity.class,
				TrafficMapActivity.class, AssistFixDutyActivity.class, OfficialInfoActivity.class};
		for (int i = 0; i < ids.length; i++) {
			// A new hub per tile, so nextStarted reads only the intent this tile started.
			AssistantActivity hub = Robolectric.buildActivity(AssistantActivity.class).setup().get();
			hub.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(hub).getComponent().getClassName());
		}
		AssistantActivity hub = Robolectric.buildActivity(AssistantActivity.class).setup().get();
		// toYinlian opens no screen but a dialog, which exists only after the main looper runs.
		hub.toYinlian(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("此功能正在完善中，敬请期待!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void trafficRuleOpensItsPage() throws Exception {
		Activity list = open(R.id.fl_traffic);
		ListView rules = (ListView) list.findViewById(R.id.traffic_rule_listview);
		// Idles the looper so the list's rows exist before getChildAt(4) is used.
		shadowOf(Looper.getMainLooper()).idle();
		// Row 4 leads to the asset traffic_rule_4.html, as the assertions below check.
		rules.performItemClick(rules.getChildAt(4), 4, 4);
		Activity page = Robolectric.buildActivity(RuleAndKnowladgeActivity.class, nextStarted(list)).setup().get();
		assertEquals("交通法规", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		String url = loaded((WebView) page.findViewById(R.id.weibo_webview));
		assertEquals("file:///android_asset/traffic_rule_4.html", url);
		// Reads the asset file itself, so the test checks the page's text and not only its URL.
		assertTrue(asset(page, url).contains("机动车交通事故责任强制保险条例"));
	}

	@Test
	public void knowledgeTileShowsTheKnowledgePage() throws Exception {
		Activity page = open(R.id.ll_zhishi);
		assertEquals("保险知识", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		String url = loaded((WebView) page.findViewById(R.id.weibo_webview));
		assertEquals("file:///android_asset/zhishi.html", url);
		assertTrue(asset(page, url).contains("交强险"));
	}

	@Test
	public void aroundSearchSearchesHereAndDialsThePlaceChosen() throws Exception {
		Activity around = open(R.id.ll_zhoubian);
		EditText search = (EditText) around.findViewById(R.id.search_text);
		WebView webView = (WebView) around.findViewById(R.id.around_webview);
		search.setText("加油站");
		// With no location fix yet, the search only shows a toast and loads nothing.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("等待定位中，请稍候...", ShadowToast.getTextOfLatestToast());
		assertNull(loaded(webView));
		// The hardware Enter key, down then up, also triggers the search while there is still no
		// fix.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(2, ShadowToast.shownToastCount()); // one per press of the Enter key

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// Feeds a GPS fix through the shadow LocationManager; the idle lets the activity's
		// listener receive it before the next search.
		shadowOf((LocationManager) around.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyword is sent percent-encoded as UTF-8, and lat and lng are the fix's values.
		assertEquals("http://app.insurer.example/cpmap/AroundSearch?keyword=%E5%8A%A0%E6%B2%B9%E7%AB%99&lat=39.9&lng=116.4",
				loaded(webView));

		assertFalse(shadowOf(webView).getJavascriptInterface("AroundSearch") instanceof Context); // call, not the activity
		// Calls the page-side method call on the interface registered as AroundSearch with two
		// comma-separated numbers, which the activity offers in a list dialog.
		Ui.callPage(webView, "AroundSearch", "call", "010-60000002,13900000002");
		// Item 1 is the second number, so the CALL intent dials 13900000002.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent call = nextStarted(around);
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}

	@Test
	public void trafficTileShowsTheLiveTrafficPage() throws Exception {
		Activity traffic = open(R.id.ll_lukuang);
		// Live traffic loads from the backend, not from an asset.
		assertEquals("http://app.insurer.example/cpmap/TrafficMap", loaded((WebView) traffic.findViewById(R.id.traffic_webview)));
	}

	@Test
	public void fixDutyTileShowsTheLiabilityPage() throws Exception {
		Activity fixDuty = open(R.id.ll_fuzhu);
		// The WebView has no id here, so it is found as the first child of the activity's content
		// frame.
		WebView webView = (WebView) ((ViewGroup) fixDuty.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/assist_fix_duty.html", loaded(webView));
		assertTrue(asset(fixDuty, loaded(webView)).contains("追尾的，后车一方"));
	}
}
