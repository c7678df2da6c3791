/*
 * Tests the plugin's account tab as it runs inside IndexActivity. setUp launches the plugin
 * through PluginUi and opens AccountManagerActivity on the first radio tab. The tests then type
 * into fields, click buttons, and read toasts, dialogs, the stub server's request log and the stub
 * account's SMS records. The SMS countdown runs as the activity's countdownTask, reading
 * countdownSeconds, which a test sets to 0 to end the wait early; tearDown cancels the task so it
 * cannot outlive the test. The UserSession and SessionHolder singletons hold values from gateway
 * replies that the tests compare against the stub store.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.draberia.sun.AppTestSupport.waitFor;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.awaitCaptcha;
import static com.draberia.sun.AppTestSupport.awaitDialog;
import static com.draberia.sun.AppTestSupport.awaitToast;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.check;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.message;
import static com.draberia.sun.AppTestSupport.text;
import static com.unionpay.upomp.lthj.plugin.ui.PluginUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.draberia.sun.R;

import stub.StubServer;
import stub.UnionPayAccount;
import unnamed.PluginConstants;
import unnamed.SessionHolder;
import unnamed.UserSession;

/** The account tab's handlers as the tab wires them, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

	/**
	 * Request-log entry of a gateway post; counting it before and after shows whether a rejected
	 * input reached the gateway.
	 */
	private static final String GATEWAY = "POST /qzjy/GateWay/deal.action";

	private IndexActivity index;
	private AccountManagerActivity account;

	@Before
	public void setUp() throws Exception {
		index = PluginUi.launch();
		account = PluginUi.tab(index, R.id.upomp_lthj_radio_button1, AccountManagerActivity.class);
	}

	@After
	public void tearDown() {
		// The task is null when no code was requested or the request failed, as the bad-number
		// test asserts.
		if (account.countdownTask != null) {
			account.countdownTask.cancel();
		}
	}

	private Button macButton() {
		return (Button) account.findViewById(R.id.upomp_lthj_mobileMacButton);
	}

	@Test
	public void smsCodeCountsDownThenCanBeAskedAgain() throws Exception {
		type(account, R.id.upomp_lthj_mobileNumEditText, "13800138000");
		macButton().performClick();
		assertEquals("验证码已发送，请查收短信", awaitToast());
		// The mobile-code button's request is recorded with type "6", and the session id from the
		// reply is kept in UserSession.
		assertEquals("6", UnionPayAccount.lastSms("13800138000").getString("type"));
		assertEquals(UnionPayAccount.lastSms("13800138000").getString("smsSessionId"), UserSession.getInstance().smsSessionId.toString());
		waitFor(() -> !macButton().isEnabled());
		assertTrue(macButton().getText().toString().matches("\\d+秒后可重新获取"));
		assertTrue(text(account, R.id.upomp_lthj_clicktoget_textview).matches("\\d+S后点击获取"));
		// Ending the count on the next tick lets the button re-enable without waiting out the full
		// countdown.
		account.countdownSeconds = 0;
		waitFor(() -> macButton().isEnabled());
		assertEquals("获取验证码", macButton().getText().toString());
		assertEquals("点击获取", text(account, R.id.upomp_lthj_clicktoget_textview));
		// The "点击获取" text also requests a code, but it is recorded with type "2" rather than "6".
		account.findViewById(R.id.upomp_lthj_clicktoget_textview).performClick();
		waitFor(() -> !macButton().isEnabled());
		assertEquals("2", UnionPayAccount.lastSms("13800138000").getString("type"));
	}

	@Test
	public void smsCodeForABadNumberStartsNoCountdown() throws Exception {
		// Ten digits fail the local length check. The post count taken right after the click still
		// matches once the toast shows, so nothing was sent.
		type(account, R.id.upomp_lthj_mobileNumEditText, "1380013800");
		macButton().performClick();
		int posts = Collections.frequency(StubServer.requests(), GATEWAY);
		assertEquals("请输入11位手机号", awaitToast());
		assertEquals(posts, Collections.frequency(StubServer.requests(), GATEWAY));
		// Eleven characters pass the length check but contain a letter. The gateway refuses it, so
		// no SMS is stored, no countdown starts and the button stays enabled.
		type(account, R.id.upomp_lthj_mobileNumEditText, "1380013800x");
		macButton().performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码发送失败"));
		assertEquals("验证码发送失败：手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(UnionPayAccount.lastSms("1380013800x"));
		assertNull(account.countdownTask);
		assertTrue(macButton().isEnabled());
	}

	@Test
	public void newPhoneGetsItsCodeAndTheBoundMobileOnlyWhenThereIsOne() throws Exception {
		// The new-phone button sends type "1" and reports through a dialog instead of a toast.
		type(account, R.id.upomp_lthj_newphonenum_edittext, "13700137000");
		account.findViewById(R.id.upomp_lthj_changephonenum_button).performClick();
		AlertDialog dialog = awaitDialog();
		assertEquals("验证码已发送", message(dialog));
		assertEquals("1", UnionPayAccount.lastSms("13700137000").getString("type"));
		// Clears the recorded dialogs so awaitDialog waits for the next one instead of returning
		// this one.
		ShadowAlertDialog.reset();
		// Before login there is no bound mobile, so only a dialog appears. After logging in as
		// lisi88, the bound 13900139000 gets a type "7" code and the countdown starts.
		account.findViewById(R.id.upomp_lthj_bindmobile_button).performClick();
		assertEquals("没有绑定的手机号", message(awaitDialog()));
		PluginUi.login(index, "lisi88", "ls1234");
		account.findViewById(R.id.upomp_lthj_bindmobile_button).performClick();
		waitFor(() -> !macButton().isEnabled());
		assertEquals("7", UnionPayAccount.lastSms("13900139000").getString("type"));
	}

	@Test
	public void fieldsShowWhatIsWrongWhenLeft() {
		// check returns the error shown when leaving the field, or null when the value is valid.
		// "123456" is all digits; "ab12" has 4 characters, below 6. The rewrite field is compared
		// with the "abc123" just entered. "好" is 1 character, below 2, and thirteen characters
		// exceed 12.
		assertEquals("密码不能全为数字或全为字母", check(account, R.id.upomp_lthj_password_edittext, "123456"));
		assertEquals("密码为6到12位", check(account, R.id.upomp_lthj_password_edittext, "ab12"));
		assertNull(check(account, R.id.upomp_lthj_password_edittext, "abc123"));
		assertEquals("两次输入的新密码不一致", check(account, R.id.upomp_lthj_password_edittext_rewrite, "abc124"));
		assertNull(check(account, R.id.upomp_lthj_password_edittext_rewrite, "abc123"));
		assertEquals("短信验证码为6位", check(account, R.id.upomp_lthj_mobileMacEditText, "12345"));
		assertEquals("短信验证码为6位", check(account, R.id.upomp_lthj_newphonemac_edittext, "1234567"));
		assertEquals("请输入11位数字的手机号", check(account, R.id.upomp_lthj_newphonenum_edittext, "1370013700a"));
		assertEquals("欢迎语为2到12个字", check(account, R.id.upomp_lthj_welcome_word_edittext, "好"));
		assertEquals("欢迎语为2到12个字", check(account, R.id.upomp_lthj_newwelcome_edittext, "一二三四五六七八九十一二三"));
		assertEquals("长度为6到20位", check(account, R.id.upomp_lthj_loginpassword_edittext, "12345"));
	}

	@Test
	public void captchaImageOfTheSessionIsShown() throws Exception {
		awaitCaptcha(account, R.id.upomp_lthj_imgview_checkword, R.id.upomp_lthj_progress);
		// The captcha the screen showed is stored in the stub under the session id the plugin
		// holds.
		assertNotNull(StubServer.store().find("upompCaptchas", "session", SessionHolder.sessionId));
	}

	@Test
	public void welcomeWordSuggestionIsARandomVerse() {
		account.findViewById(R.id.upomp_lthj_create_welcome_word).performClick();
		// The suggestion is written into the same view that was clicked, and it must be one of
		// PluginConstants.quotes.
		assertTrue(Arrays.asList(PluginConstants.quotes).contains(text(account, R.id.upomp_lthj_create_welcome_word)));
	}

	@Test
	public void secureQuestionIsChosenOrWrittenByTheUser() throws Exception {
		account.findViewById(R.id.upomp_lthj_spinner_askbutton).performClick();
		// Item 2 is a fixed question: it fills the field and disables it. Item 0 clears the field
		// and enables it so the user can write their own.
		shadowOf(awaitDialog()).clickOnItem(2);
		TextView question = (TextView) account.findViewById(R.id.upomp_lthj_spinner_askedittext);
		assertEquals("您的出生地？", question.getText().toString());
		assertFalse(question.isEnabled());
		ShadowAlertDialog.reset();
		account.findViewById(R.id.upomp_lthj_spinner_askbutton).performClick();
		shadowOf(awaitDialog()).clickOnItem(0);
		assertEquals("", question.getText().toString());
		assertTrue(question.isEnabled());
	}

	@Test
	public void bindACardNowOpensTheBankTabsBindForm() throws Exception {
		// Cleared so that the listener below builds the bank activity on the first switch only.
		BankManagerActivity.instance = null;
		// the TabHost starts the bank tab's activity when it is first shown (the shadow reports every switch)
		index.getTabHost().setOnTabChangedListener(tag -> {
			// Later tab switches find the instance set and build nothing more.
			if (BankManagerActivity.instance == null) {
				Robolectric.buildActivity(BankManagerActivity.class,
						shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec()).getContentAsIntent()).setup();
			}
		});
		account.findViewById(R.id.upomp_lthj_bindcard_button).performClick();
		// Cancelling closes the dialog and leaves the tab on account_tab.
		awaitDialog().findViewById(R.id.upomp_lthj_button_cancel).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("account_tab", index.getTabHost().getCurrentTabTag());
		ShadowAlertDialog.reset();
		account.findViewById(R.id.upomp_lthj_bindcard_button).performClick();
		AlertDialog dialog = awaitDialog();
		assertEquals("现在绑定银行卡吗？", ((TextView) dialog.findViewById(R.id.upomp_lthj_textview01)).getText().toString());
		// Confirming checks the second radio button and switches to bank_tab, whose activity opens
		// directly on the bind form, as the verify button shows.
		dialog.findViewById(R.id.upomp_lthj_button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(R.id.upomp_lthj_radio_button2, index.main_radio.getCheckedRadioButtonId());
		assertEquals("bank_tab", index.getTabHost().getCurrentTabTag());
		assertNotNull(BankManagerActivity.instance.findViewById(R.id.upomp_lthj_bindbankcard_verify));
		assertFalse(UserSession.getInstance().skipBankList); // the bank tab skipped its card list for the form
	}
}
