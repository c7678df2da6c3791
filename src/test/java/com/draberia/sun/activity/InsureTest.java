/*
 * Drives InsureActivity's four-page flipper: holder form (0), insured form (1), confirmation (2)
 * and saved order (3), then the payment plugin and PayOrderInfoActivity. open() builds the screen
 * from a product query string and waits until the insured layout has children, because the form
 * fields are built from the server's answer. Fields are found by name through InsureBean's static
 * parallel name and view lists, holder first, and texts() flattens every TextView under a view so
 * a page's content can be searched. setUp clears the static account name and customer id, so only
 * the quick-order test runs logged in.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.data.Constants;

import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.PluginLaunchTest;

import stub.StubServer;

/** The order form, its confirmation, the saved order and its UnionPay order XML; PayOrderInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class InsureTest {

	private InsureActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		ShadowAlertDialog.reset();
		Constants.ACCOUNDNAME = "";
		Constants.CUSTID = "";
	}

	private void open(String proInfo, boolean quick) throws Exception {
		Intent intent = new Intent().putExtra("pro_info", proInfo).putExtra("isQuick", quick);
		activity = Robolectric.buildActivity(InsureActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) activity.findViewById(R.id.l_insured)).getChildCount() > 0;
			}
		});
	}

	/** The input of the form's field of this name. */
	private View field(String name) {
		// Holder names are searched first; a name in neither list gives indexOf -1, and get(-1)
		// throws.
		int i = InsureBean.holderNameList.indexOf(name);
		return i >= 0 ? InsureBean.holderViewList.get(i) : InsureBean.insuredViewList.get(InsureBean.insuredNameList.indexOf(name));
	}

	private void type(String name, String text) {
		((EditText) field(name)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void awaitPage(final int page) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewFlipper) activity.findViewById(R.id.viewflipper)).getDisplayedChild() == page;
			}
		});
	}

	/**
	 * A TextView contributes its text plus a space, a ViewGroup recurses through its children in
	 * order, and any other view contributes nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void quickOrderIsConfirmedSavedAndGivesThePayXml() throws Exception {
		// Logged in with a profile: the holder name is filled in from it, so the test waits until
		// that name appears.
		Constants.ACCOUNDNAME = "13800000003";
		Constants.CUSTID = "C0003";
		open("productCode=48301", true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "王芳".equals(((EditText) field("HOLDER_NAME")).getText().toString());
			}
		});
		// An email containing & is typed to check it reaches the confirmation page unchanged.
		type("HOLDER_EMAIL", "wf&co@example.com");
		click(R.id.btn_insure_fill_next);
		awaitPage(1);
		type("INSURED_NAME", "张小伟");
		type("INSURED_IDENTITYNO", "110101201001010011");
		type("INSURED_BIRTH", "2010-01-01");
		((Spinner) field("MULT")).setSelection(1);
		click(R.id.btn_insure_submit);
		awaitPage(2);
		String ensure = texts(activity.findViewById(R.id.layout_ensure_info));
		assertTrue(ensure, ensure.contains("王芳") && ensure.contains("张小伟") && ensure.contains("江苏苏州市"));
		// the profile's 护照 and 女 (not the form's first items) go into the order
		assertTrue(ensure, ensure.contains("护照") && ensure.contains("女") && ensure.contains("wf&co@example.com"));
		assertTrue(ensure, ensure.contains("阳光意外险-基础型") && ensure.contains("保费合计： 100.00"));

		click(R.id.btn_ensure_submit);
		awaitPage(3);
		// Page 3 shows the order number the server assigned.
		assertTrue(texts(activity.findViewById(R.id.saved_info)).contains("SO0001"));
		// The pay button hands off to the plugin; payAndReturn builds its result, and
		// receiveResult delivers it as if the plugin had finished.
		click(R.id.btn_insure_pay1);
		// the order XML goes to the UnionPay plugin; its (unpaid) result opens the order's page with "repay"
		IndexActivity index = PluginLaunchTest.opened(activity);
		Intent result = PluginLaunchTest.payAndReturn(index, "SO0001");
		shadowOf(activity).receiveResult(index.getIntent(), Activity.RESULT_OK, result);
		// The result opens PayOrderInfoActivity; its base info is filled once the order has been
		// fetched, hence the wait.
		final PayOrderInfoActivity order = Robolectric.buildActivity(PayOrderInfoActivity.class, nextStarted(activity)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) order.findViewById(R.id.base_info)).getChildCount() > 0;
			}
		});
		assertTrue(texts(order.findViewById(R.id.insured_info)).contains("张小伟"));
		assertTrue(texts(order.findViewById(R.id.base_info)).contains("未支付"));
		assertEquals(View.VISIBLE, order.findViewById(R.id.repayButton).getVisibility());
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void holderPageChecksNameAndMobileBeforeGoingOn() throws Exception {
		open("productCode=482", false);
		click(R.id.btn_insure_fill_next);
		assertEquals("姓名不能为空", alert());
		type("HOLDER_NAME", "王芳");
		type("HOLDER_IDENTITYNO", "320102199001011234");
		type("HOLDER_BIRTH", "1990-01-01");
		type("HOLDER_MOBILE", "1390000");
		click(R.id.btn_insure_fill_next);
		assertEquals("请输入正确的手机号码", alert());
		assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.viewflipper)).getDisplayedChild());
	}

	/**
	 * Fills the holder page, moves on and fills the insured fields of a logged-out buyer;
	 * submitting is left to the caller.
	 */
	private void fillNewBuyer(String mobile) throws Exception {
		open("productCode=482", false);
		type("HOLDER_NAME", "王芳");
		type("HOLDER_IDENTITYNO", "320102199001011234");
		type("HOLDER_BIRTH", "1990-01-01");
		type("HOLDER_MOBILE", mobile);
		type("HOLDER_EMAIL", "wangfang@example.com");
		click(R.id.btn_insure_fill_next);
		type("INSURED_NAME", "王芳");
		type("INSURED_IDENTITYNO", "320102199001011234");
		type("INSURED_BIRTH", "1990-01-01");
	}

	@Test
	public void newBuyerWhoseMobileIsRegisteredIsSentToLogIn() throws Exception {
		// The store already holds this mobile as an account, so a logged-out buyer is sent to
		// login with insure_login set.
		fillNewBuyer("13800000002");
		click(R.id.btn_insure_submit);
		Intent login = nextStarted(activity);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("insure_login", false));
	}

	@Test
	public void occupationsCascadeAndARefusedClassIsNotInsured() throws Exception {
		fillNewBuyer("13900000001");
		// INSURED_WORKTYPE is a row of cascading spinners: choosing the first level and idling the
		// main looper refills the later levels before the fourth one is read.
		LinearLayout work = (LinearLayout) field("INSURED_WORKTYPE");
		((Spinner) work.getChildAt(0)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner last = (Spinner) work.getChildAt(3);
		assertEquals("监工", last.getSelectedItem());
		last.setSelection(1);
		// The second item of the last level is a refused class, so submitting ends on the
		// not-insurable toast.
		click(R.id.btn_insure_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该职业类别不可投保".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void paidResultHidesRepay() throws Exception {
		// The result XML is passed as UTF-8 bytes in the "xml" extra; with this respCode the repay
		// button is GONE, while the unpaid result in the quick-order test leaves it VISIBLE.
		String result = "<upomp><merchantOrderId>SO0009</merchantOrderId><respCode>0000</respCode></upomp>";
		PayOrderInfoActivity order = Robolectric.buildActivity(PayOrderInfoActivity.class,
				new Intent().putExtra("xml", result.getBytes("utf-8"))).setup().get();
		assertEquals(View.GONE, order.findViewById(R.id.repayButton).getVisibility());
	}
}
