/*
 * Drives the plugin's trade tab under Robolectric. Before each test, PluginUi.launch starts the
 * servers, opens the plugin for the test order and clears earlier dialogs and toasts. Each test
 * then builds the trade tab's activity from the tab intent and uses its views as a user would.
 * Gateway replies come back asynchronously, so results are polled with waitFor or awaitToast
 * rather than read at once.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.awaitCaptcha;
import static com.draberia.sun.AppTestSupport.awaitToast;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.check;
import static com.draberia.sun.AppTestSupport.text;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.draberia.sun.R;

import stub.UnionPayAccount;
import unnamed.UserSession;

/** The trade tab's handlers as the tab wires them, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeScreenTest {

	/**
	 * Replaced in setUp, so each test gets its own launched plugin.
	 */
	private IndexActivity index;

	@Before
	public void setUp() throws Exception {
		index = PluginUi.launch();
	}

	/**
	 * Builds a new activity on each call, so a second call shows a tab that has read the shared
	 * preferences again.
	 */
	private TradeManagerActivity trade() {
		return PluginUi.tab(index, R.id.upomp_lthj_radio_button0, TradeManagerActivity.class);
	}

	@Test
	public void fieldsShowWhatIsWrongWhenLeft() {
		TradeManagerActivity trade = trade();
		// "user1" has 5 characters, one below the login name minimum of 6.
		assertEquals("长度为6到20位", check(trade, R.id.upomp_lthj_login_edittext, "user1"));
		// "abc12345678xy" has 13 characters, one above the password maximum of 12.
		assertEquals("密码为6到12位", check(trade, R.id.upomp_lthj_password_edittext, "abc12345678xy"));
		// Seven letters pass the length rule, so the all-letters rule is what fails.
		assertEquals("密码不能全为数字或全为字母", check(trade, R.id.upomp_lthj_newpassword_edittext, "abcdefg"));
		assertEquals("密码为6到12位", check(trade, R.id.upomp_lthj_newpassword_edittext, "abc12"));
		// This valid new password must be set before the next two checks, because the rewrite
		// field is compared with it.
		assertNull(check(trade, R.id.upomp_lthj_newpassword_edittext, "abc123"));
		assertEquals("两次输入的新密码不一致", check(trade, R.id.upomp_lthj_password_edittext_rewrite, "abc321"));
		assertNull(check(trade, R.id.upomp_lthj_password_edittext_rewrite, "abc123"));
		// One character is below the minimum of 2; the next line's 13 characters are above the
		// maximum of 12.
		assertEquals("欢迎语为2到12个字", check(trade, R.id.upomp_lthj_welcome_word_edittext, "好"));
		assertEquals("欢迎语为2到12个字", check(trade, R.id.upomp_lthj_secureInfo, "一二三四五六七八九十一二三"));
	}

	@Test
	public void loginAndPayAreCheckedAtTheGateway() throws Exception {
		// Returns only after the session's login name matches, and the mobile number then comes
		// from the gateway account.
		TradeManagerActivity trade = PluginUi.login(index, "zhangsan", "zs1234");
		assertEquals("13800138000", UserSession.getInstance().mobileNumber.toString());
		type(trade, R.id.upomp_lthj_password_edittext, "zs4321");
		trade.findViewById(R.id.upomp_lthj_button_loginin).performClick();
		// A refused login shows its error in an alert dialog, not on a field.
		waitFor(() -> "用户名或密码错误".equals(PluginUi.message(ShadowAlertDialog.getLatestAlertDialog())));
		// Concatenating gives "" only if both login name and mobile number were cleared by the
		// failed login.
		assertEquals("", UserSession.getInstance().loginName + "" + UserSession.getInstance().mobileNumber);
		trade.findViewById(R.id.upomp_lthj_button_common_pay).performClick();
		// The pay result view exists only once the result layout has been shown.
		waitFor(() -> trade.findViewById(R.id.upomp_lthj_payresult) != null);
		assertEquals("支付未成功：用户名或密码错误", text(trade, R.id.upomp_lthj_payresult));
	}

	@Test
	public void safeSettingPanelOpensAndCloses() {
		TradeManagerActivity trade = trade();
		CheckBox toggle = (CheckBox) trade.findViewById(R.id.upomp_lthj_modify_safe_setting);
		toggle.performClick();
		assertEquals(View.VISIBLE, trade.findViewById(R.id.upomp_lthj_safe_setting_layout).getVisibility());
		assertEquals("关闭安全设置", toggle.getText().toString());
		toggle.performClick();
		assertEquals(View.GONE, trade.findViewById(R.id.upomp_lthj_safe_setting_layout).getVisibility());
		assertEquals("修改安全设置", toggle.getText().toString());
	}

	@Test
	public void paySmsCodeGoesToTheTypedOrTheSavedMobile() throws Exception {
		TradeManagerActivity trade = trade();
		type(trade, R.id.upomp_lthj_mobileNumEditText, "13800138000");
		trade.findViewById(R.id.upomp_lthj_mobileMacButton).performClick();
		assertEquals("验证码已发送，请查收短信", awaitToast());
		// The gateway keeps the last SMS request per mobile, so type and flag can be read back.
		assertEquals("3", UnionPayAccount.lastSms("13800138000").getString("type"));
		assertEquals("1", UnionPayAccount.lastSms("13800138000").getString("flag"));
		// a mobile number saved on the phone (enciphered) shows masked, and the code goes to the saved number
		byte[] mobile = "13900139000".getBytes();
		// Stored enciphered under "entry1". The commit is synchronous, so the tab built next can
		// read it.
		trade.getSharedPreferences("upomp_lthj_data", Context.MODE_PRIVATE).edit()
				.putString("entry1", new String(JniMethod.getJniMethod().encryptConfig(mobile, mobile.length))).commit();
		trade = trade();
		// Masking keeps the first 3 and last 4 of the 11 digits.
		assertEquals("139****9000", text(trade, R.id.upomp_lthj_mobileNumEditText));
		// Without this reset, awaitToast could return the toast from the first request.
		ShadowToast.reset();
		trade.findViewById(R.id.upomp_lthj_mobileMacButton).performClick();
		awaitToast();
		// The code went to the saved number, not to the masked text in the field.
		assertEquals("3", UnionPayAccount.lastSms("13900139000").getString("type"));
	}

	@Test
	public void tipsFlipOnALeftSwipe() {
		TradeManagerActivity trade = trade();
		View tip = trade.findViewById(R.id.upomp_lthj_commonTip);
		String first = text(trade, R.id.upomp_lthj_commonTip);
		// A rightward drag, from x 10 to 100, does not change the tip.
		swipe(tip, 10, 100);
		assertEquals(first, text(trade, R.id.upomp_lthj_commonTip));
		swipe(tip, 100, 10);
		assertEquals("支付前请核对订单号和金额", text(trade, R.id.upomp_lthj_commonTip));
		swipe(tip, 100, 10);
		assertEquals("欢迎语和预留信息与您设置的不符时请勿支付", text(trade, R.id.upomp_lthj_commonTip));
		// A third left swipe shows the text from the first left swipe again, so the tips alternate
		// between two texts.
		swipe(tip, 100, 10);
		assertEquals("支付前请核对订单号和金额", text(trade, R.id.upomp_lthj_commonTip));
	}

	private static void swipe(View view, float fromX, float toX) {
		// Down at x=fromX and up 100 ms later at x=toX, both at y=5.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 5, 0));
		// Lets posted handlers and animations run before the tip text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void captchaImageIsShown() throws Exception {
		// Waits until the image is visible, then checks that the progress view is gone.
		awaitCaptcha(trade(), R.id.upomp_lthj_imgview_checkword, R.id.upomp_lthj_progress);
	}

	@Test
	public void userProtocolPageShowsTheProtocol() throws Exception {
		TradeManagerActivity trade = trade();
		trade.findViewById(R.id.upomp_lthj_textView_finddeal).performClick();
		// The click only records the started intent, so the protocol activity is built from it by
		// hand.
		UserProtocalActivity protocol = Robolectric.buildActivity(UserProtocalActivity.class, nextStarted(trade)).setup().get();
		assertTrue(text(protocol, R.id.upomp_lthj_textview_pro).startsWith("银联手机支付用户服务协议"));
	}
}
