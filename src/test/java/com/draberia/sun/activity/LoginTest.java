/*
 * Tests LoginActivity's login and register flows against the servers started in setUp. setUp
 * clears the static account id and builds a fresh screen; login() types user and password and
 * calls onLogin directly. register() opens the register form with onRegister, fills it and submits
 * with onRefer. A success ends in a dialog that the tests confirm with clickOk, and a failure ends
 * in a toast awaited with awaitToast.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.awaitDialog;
import static com.draberia.sun.AppTestSupport.awaitToast;
import static com.draberia.sun.AppTestSupport.clickOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.data.Constants;

import stub.StubServer;

/** Login and register against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		Constants.ACCOUNDID = "";
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
	}

	private void login(String user, String password) {
		((EditText) activity.findViewById(R.id.et_user)).setText(user);
		((EditText) activity.findViewById(R.id.et_psw)).setText(password);
		activity.onLogin(null);
	}

	@Test
	public void goodPasswordLogsInAndSaves() throws Exception {
		login("13800000001", "123456");
		// Confirming the success dialog sets the account id and saves the name and customer id in
		// the "logininfo" preferences.
		clickOk(awaitDialog());
		assertEquals("C0001", Constants.ACCOUNDID);
		assertEquals("13800000001", prefs().getString("accountName", ""));
		assertEquals("C0001", prefs().getString("custid", ""));
		// remember-me was not ticked: the next start neither logs in nor fills in the password
		Constants.ACCOUNDID = "";
		// getInfo is called on an activity that was never started, only to read the saved login
		// state.
		Robolectric.buildActivity(LogActivity.class).get().getInfo();
		assertEquals("", Constants.ACCOUNDID);
		assertEquals("", AppTestSupport.text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.et_psw));
	}

	@Test
	public void wrongPasswordShowsServerErrorAndSavesNothing() throws Exception {
		login("13800000001", "654321");
		// A wrong password ends in the server's error toast, with no success dialog and no saved
		// customer id.
		awaitToast();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", prefs().getString("custid", ""));
	}

	@Test
	public void badMobileIsRefusedBeforeAnyRequest() throws Exception {
		login("12345", "123456");
		// A five-digit user fails the format check at once, so the toast is read without waiting.
		assertEquals("请输入正确的号码格式", ShadowToast.getTextOfLatestToast());
	}

	private void register(String user, String password) {
		activity.onRegister(null);
		((EditText) activity.findViewById(R.id.et_re_user)).setText(user);
		((EditText) activity.findViewById(R.id.et_re_psw)).setText(password);
		activity.onRefer(null);
	}

	@Test
	public void newMobileRegistersAndCanLogIn() throws Exception {
		// The password contains & and =, and the store must hold it exactly; logging in with it on
		// a fresh screen must then succeed.
		register("13900000009", "se&cr=t9");
		clickOk(awaitDialog());
		assertEquals("se&cr=t9", StubServer.store().find("accounts", "accountName", "13900000009").getString("accountPwd"));
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login("13900000009", "se&cr=t9");
		clickOk(awaitDialog());
		assertEquals("13900000009", Constants.ACCOUNDNAME);
	}

	@Test
	public void takenMobileIsRefused() throws Exception {
		// The store already holds this mobile, so registration ends in the name-exists toast.
		register("13800000002", "abcdef");
		awaitToast();
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
	}
}
