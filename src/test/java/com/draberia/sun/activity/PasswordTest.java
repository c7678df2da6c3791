/*
 * Tests the forgotten-password flow of FindActivity and the password change of AmendPswActivity
 * against StubServer, reading the saved password from the "accounts" record of C0001 after each
 * flow. setUp starts the servers and fills ACCOUNDID and ACCOUNTPWD, which AmendPswActivity
 * compares the typed old password with. reset() asks for an SMS code, reads the code StubServer
 * stored for the number, and submits either that code or a different six-digit one with the new
 * password.
 */
package com.draberia.sun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.data.Constants;

import stub.StubServer;

/** Forgotten password (SMS code, reset) and change of password, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		// The static login fields must name C0001 with password "123456", the values the stored
		// account and the old-password check are expected to match.
		Constants.ACCOUNDID = "C0001";
		Constants.ACCOUNTPWD = "123456";
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String password() throws Exception {
		// Reads the server side, so a passing test shows the new password really reached the store
		// and not just the screen.
		return StubServer.store().find("accounts", "CUSTID", "C0001").getString("accountPwd");
	}

	/** Asks for an SMS code for 13800000001, then enters the code the stand-in sent and a new password. */
	private FindActivity reset(boolean rightCode) throws Exception {
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		type(find, R.id.et_find_telnum, "13800000001");
		find.onFindNum(null);
		// Waiting for this toast ensures the send request was answered before the code is read
		// from the store.
		assertEquals("发送成功,请查看短信...", AppTestSupport.awaitToast());
		String code = StubServer.store().find("smsCodes", "accountName", "13800000001").getString("code");
		// A wrong code must differ from the real one: "000000" unless the real code is "000000",
		// in which case "111111".
		type(find, R.id.et_sms_findnum, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		// The & and = in the password check that the request body keeps them instead of splitting
		// the form fields.
		type(find, R.id.et_newpsw, "65&43=21");
		type(find, R.id.et_againpsw, "65&43=21");
		// Clears the send toast so the next awaitToast sees only the answer to onFind.
		ShadowToast.reset();
		find.onFind(null);
		return find;
	}

	@Test
	public void smsCodeResetsThePassword() throws Exception {
		FindActivity find = reset(true);
		assertEquals("密码找回成功,请用新密码登录.", AppTestSupport.clickOk(AppTestSupport.awaitDialog()));
		assertEquals("65&43=21", password());
		// After OK the screen must start LoginActivity.
		Ui.follow(find, LoginActivity.class);
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		reset(false);
		assertEquals("验证码错误", AppTestSupport.awaitToast());
		assertEquals("123456", password());
	}

	private AmendPswActivity amend(String old, String password) {
		AmendPswActivity amend = Robolectric.buildActivity(AmendPswActivity.class).setup().get();
		type(amend, R.id.et_oldpsw, old);
		type(amend, R.id.et_newpsw, password);
		type(amend, R.id.et_againpsw, password);
		amend.onAmend(null);
		return amend;
	}

	@Test
	public void changedPasswordIsSavedAndLoginAsked() throws Exception {
		AmendPswActivity amend = amend("123456", "a&b=c123");
		assertEquals("密码修改成功.", AppTestSupport.clickOk(AppTestSupport.awaitDialog()));
		assertEquals("a&b=c123", password());
		// The static ACCOUNTPWD changes too, so a later old-password check on this device compares
		// against the new password.
		assertEquals("a&b=c123", Constants.ACCOUNTPWD);
		Ui.follow(amend, LoginActivity.class);
	}

	@Test
	public void wrongOldOrShortNewPasswordIsRefusedBeforeAnyRequest() throws Exception {
		amend("111111", "abc123");
		// Read without waiting because the refusal is shown at once, before any request.
		assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
		amend("123456", "abc");
		assertEquals("密码长度不能小于6位...", ShadowToast.getTextOfLatestToast());
		// No request reached StubServer, so both attempts were refused on the device.
		assertTrue(StubServer.requests().isEmpty());
	}
}
