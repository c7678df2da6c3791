/*
 * Tests the bank-card tab of the plugin for a logged-in user against the stub server. open()
 * launches the plugin through PluginLaunchTest and logs in with PluginUi. It then checks the
 * second radio button, builds BankManagerActivity from the tab's content intent and waits for the
 * list to reach the expected card count. Every helper reads the shared index and bank fields, so
 * open must run first. Secure fields open a dialog holding the input widget, an EditText or a
 * WheelView, which input, enter and confirm work through. Assertions check both the screen and the
 * stub store's upompCards records, keyed by bindId B0001 and B0002.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.unionpay.upomp.lthj.wheel.widget.WheelView;

import stub.StubServer;
import stub.UnionPayAccount;
import unnamed.PluginRequests;
import unnamed.UserSession;

/** The plugin's bank-card tab for a logged-in user, against the gateway stand-in (seed: zhangsan has 2 cards). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

	private IndexActivity index;
	private BankManagerActivity bank;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		// Clears dialogs from earlier tests so the latest dialog always belongs to this one.
		ShadowAlertDialog.reset();
	}

	@After
	public void stopCountdown() {
		// bank stays null if open never ran; a running countdown task is cancelled so it does not
		// outlive the test.
		if (bank != null && bank.countdownTask != null) {
			bank.countdownTask.cancel();
		}
	}

	/** Launches the plugin from the order, logs in as zhangsan, opens the bank tab and waits for its 2 cards. */
	private ListView open(int cards) throws Exception {
		return open("zhangsan", "zs1234", cards);
	}

	private ListView open(String name, String password, int cards) throws Exception {
		index = PluginLaunchTest.launch(PluginLaunchTest.merchant(), PluginLaunchTest.ORDER);
		PluginUi.login(index, name, password);
		// Checking the radio button selects the bank tab, but the activity is built by hand from
		// the tab spec's intent.
		index.main_radio.check(R.id.upomp_lthj_radio_button2);
		Intent tab = shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		bank = Robolectric.buildActivity(BankManagerActivity.class, tab).setup().get();
		return list(cards);
	}

	private ListView list(final int cards) throws Exception {
		// With zero cards an empty adapter alone cannot show that loading finished, so the
		// empty-list text must also be visible.
		waitFor(() -> {
			ListView list = (ListView) bank.findViewById(R.id.upomp_lthj_bankNewListView);
			return list != null && list.getAdapter().getCount() == cards
					&& (cards > 0 || bank.findViewById(R.id.upomp_lthj_bankListContentTextView).getVisibility() == View.VISIBLE);
		});
		return (ListView) bank.findViewById(R.id.upomp_lthj_bankNewListView);
	}

	private static String row(ListView list, int position) {
		// Each row view is expected to be a TextView; passing a null convertView makes the adapter
		// build a fresh one.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) bank.findViewById(id)).getText().toString();
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		bank.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view) {
		// The secure fields react to a touch-up, not a click, so a bare ACTION_UP at (0,0) is
		// dispatched.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A secure field: touching it opens a dialog holding the input view; confirm it. */
	private View input(int field) {
		touch(bank.findViewById(field));
		// The dialog's custom view is the input widget itself, returned so the caller can set its
		// value.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void enter(int field, String value) {
		((EditText) input(field)).setText(value);
		confirm();
	}

	/** Waits for the dialog that comes after this one and is no progress dialog. */
	private static AlertDialog dialogAfter(final AlertDialog before) throws Exception {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Skips the dialog passed in and any ProgressDialog, which shows while the gateway
			// call runs, to reach the reply dialog.
			return dialog != before && dialog.isShowing() && !(dialog instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static JSONObject card(String bindId) {
		return StubServer.store().find("upompCards", "bindId", bindId);
	}

	/** The bind form filled for a debit card, up to the SMS code. */
	private void debitForm(String pan, String pin) {
		click(R.id.upomp_lthj_bankNewButton);
		// Choosing debit asks for a PIN rather than an expiry and CVN2.
		click(R.id.upomp_lthj_debitcardRadio);
		((EditText) bank.findViewById(R.id.upomp_lthj_panNumEditText)).setText(pan);
		enter(R.id.upomp_lthj_panPinEditText, pin);
	}

	/** Asks the gateway for the SMS code, waits for it and types it in. */
	private void smsCode(String mobile) throws Exception {
		click(R.id.upomp_lthj_mobileMacButton);
		waitFor(() -> "验证码已发送，请查收短信".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the stub's SMS record for this mobile, as the user would read it
		// from the message.
		String code = UnionPayAccount.lastSms(mobile).getString("code");
		((EditText) bank.findViewById(R.id.upomp_lthj_mobileMacEditText)).setText(code);
	}

	private void verifyAndWait(int layoutView) throws Exception {
		click(R.id.upomp_lthj_bindbankcard_verify);
		waitFor(() -> bank.findViewById(layoutView) != null);
	}

	@Test
	public void listShowsTheLoginsCards() throws Exception {
		UserSession.getInstance().skipBankList = true; // left by the last run: a new launch starts afresh
		ListView list = open(2);
		// Each row reads bank name, card type and the last four digits.
		assertEquals("招商银行借记卡1234", row(list, 0));
		assertEquals("工商银行信用卡5678", row(list, 1));
		assertEquals(View.VISIBLE, bank.findViewById(R.id.upomp_lthj_bankNewButton).getVisibility());
	}

	@Test
	public void cardDetail() throws Exception {
		// Opens the second card's detail, where the number is shown in groups of four.
		open(2).performItemClick(null, 1, 1);
		assertEquals("工商银行", text(R.id.upomp_lthj_pan_textview));
		assertEquals("信用卡", text(R.id.upomp_lthj_textview01));
		assertEquals("6222 0200 0000 5678", text(R.id.upomp_lthj_textview02));
		// Going into the balance search and back returns to the same detail; the bind-back button
		// returns to the list of 2.
		click(R.id.upomp_lthj_leavesearchBtn);
		click(R.id.upomp_lthj_backBankInfo);
		assertEquals("6222 0200 0000 5678", text(R.id.upomp_lthj_textview02));
		click(R.id.upomp_lthj_bindbankcard_back);
		assertEquals(2, list(2).getAdapter().getCount());
	}

	@Test
	public void setDefaultMovesTheMark() throws Exception {
		open(2).performItemClick(null, 1, 1);
		click(R.id.upomp_lthj_setthiscarddefaultBtn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog names the current default. Its negative button is the one that
		// confirms, since the store then shows the mark moved from B0001 to B0002.
		assertEquals("原默认卡：[招商银行借记卡1234]\n确定设此卡为默认卡吗？", text(ask, R.id.upomp_lthj_textview_dialogcontent));
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("设置默认卡成功", shadowOf(dialogAfter(ask)).getMessage().toString());
		assertEquals("1", card("B0002").getString("isDefault"));
		assertEquals("0", card("B0001").getString("isDefault"));
	}

	@Test
	public void defaultCardOnlyGetsANote() throws Exception {
		open(2).performItemClick(null, 0, 0);
		click(R.id.upomp_lthj_setthiscarddefaultBtn);
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此卡已是默认卡", text(note, R.id.upomp_lthj_textview_dialogcontent));
		// For the card that is already the default, only a note appears and the positive button is
		// hidden.
		assertEquals(View.GONE, note.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void setDefaultOfACardGoneMeanwhileSaysItFailed() throws Exception {
		open(2).performItemClick(null, 1, 1);
		// Removes the second card from the store after the detail has opened, so the gateway
		// answers with error 2003.
		StubServer.store().list("upompCards").remove(1);
		click(R.id.upomp_lthj_setthiscarddefaultBtn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("设置默认卡失败：该卡未绑定,错误码为：2003", shadowOf(dialogAfter(ask)).getMessage().toString());
	}

	@Test
	public void removeDropsTheCard() throws Exception {
		open(2).performItemClick(null, 1, 1);
		click(R.id.upomp_lthj_removebindBtn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定解除绑定此卡吗？\n[工商银行信用卡5678]", text(ask, R.id.upomp_lthj_textview01));
		// After the success dialog is confirmed the list reloads with one row, and B0002 is gone
		// from the store.
		ask.findViewById(R.id.upomp_lthj_button_ok).performClick();
		AlertDialog done = dialogAfter(ask);
		assertEquals("解除绑定成功", text(done, R.id.upomp_lthj_textview01));
		done.findViewById(R.id.upomp_lthj_button_ok).performClick();
		assertEquals("招商银行借记卡1234", row(list(1), 0));
		assertNull(card("B0002"));
	}

	@Test
	public void setDefaultAfterTheDefaultCardIsRemoved() throws Exception {
		// Makes B0002 the default and then removes it, so B0001 is set as the default while no
		// card holds the mark.
		card("B0001").put("isDefault", "0");
		card("B0002").put("isDefault", "1");
		open(2).performItemClick(null, 1, 1);
		click(R.id.upomp_lthj_removebindBtn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.findViewById(R.id.upomp_lthj_button_ok).performClick();
		dialogAfter(ask).findViewById(R.id.upomp_lthj_button_ok).performClick();
		list(1).performItemClick(null, 0, 0);
		click(R.id.upomp_lthj_setthiscarddefaultBtn);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("设置默认卡成功", shadowOf(dialogAfter(ask)).getMessage().toString());
		assertEquals("1", card("B0001").getString("isDefault"));
	}

	@Test
	public void balanceNeedsTheCardsPin() throws Exception {
		open(2).performItemClick(null, 0, 0);
		click(R.id.upomp_lthj_leavesearchBtn);
		assertEquals("6225 8800 0000 1234", text(R.id.upomp_lthj_pan_textview));
		// The wrong PIN "111111" shows as six asterisks and yields the failure screen. The correct
		// "123456" then shows a balance of 1000.00.
		enter(R.id.upomp_lthj_panPinEditText, "111111");
		assertEquals("******", text(R.id.upomp_lthj_panPinEditText));
		click(R.id.upomp_lthj_button_leavesearch);
		waitFor(() -> bank.findViewById(R.id.upomp_lthj_leavesearchResultBtn) != null);
		assertEquals("余额查询失败", text(R.id.upomp_lthj_textview01));
		assertEquals("错误描述   ：密码错误", text(R.id.upomp_lthj_textview02));

		click(R.id.upomp_lthj_leavesearchResultBtn);
		enter(R.id.upomp_lthj_panPinEditText, "123456");
		click(R.id.upomp_lthj_button_leavesearch);
		waitFor(() -> bank.findViewById(R.id.upomp_lthj_leavesearchResultBtn) != null);
		assertEquals("余额：1000.00", text(R.id.upomp_lthj_textview02));
		// Going back to the list waits until both rows are shown again.
		click(R.id.upomp_lthj_button_backlist);
		list(2);
	}

	@Test
	public void firstDebitCardIsBoundWithPinAndSmsCodeAsTheDefault() throws Exception {
		// lisi88 starts with no cards, so the list waits for the empty-list text.
		open("lisi88", "ls1234", 0);
		debitForm("6225880000009999", "654321");
		assertEquals("6225 8800 0000 9999", text(R.id.upomp_lthj_panNumEditText));
		// The bound mobile is filled in with its middle four digits masked: 13900139000 appears as
		// 139****9000.
		assertEquals("139****9000", text(R.id.upomp_lthj_mobileNumEditText));
		smsCode("13900139000");
		final Button again = (Button) bank.findViewById(R.id.upomp_lthj_mobileMacButton);
		waitFor(() -> !again.isEnabled() && again.getText().toString().endsWith("秒后可重新获取"));
		// Ends the countdown so the button re-enables before verifying.
		bank.countdownSeconds = 0;
		waitFor(() -> again.isEnabled() && "获取验证码".equals(again.getText().toString()));

		verifyAndWait(R.id.upomp_lthj_phonenum_textview);
		assertEquals("lisi88", text(R.id.upomp_lthj_textview01));
		assertEquals("139****9000", text(R.id.upomp_lthj_phonenum_textview));
		JSONObject card = StubServer.store().find("upompCards", "loginName", "lisi88");
		// The stored card has panType "00" for debit and the PIN typed, and is the default because
		// it is the user's first card.
		assertEquals("6225880000009999 00 654321 1", card.getString("pan") + " " + card.getString("panType") + " "
				+ card.getString("pin") + " " + card.getString("isDefault"));
	}

	@Test
	public void creditCardIsBoundWithExpiryAndCvn2() throws Exception {
		open(2);
		// The debit radio is left unchecked, so the form keeps the credit fields for expiry and
		// CVN2.
		click(R.id.upomp_lthj_bankNewButton);
		((EditText) bank.findViewById(R.id.upomp_lthj_panNumEditText)).setText("4367420000002468");
		((WheelView) input(R.id.upomp_lthj_monthEditText)).setCurrentItem(7);
		confirm();
		((WheelView) input(R.id.upomp_lthj_yearEditText)).setCurrentItem(2);
		confirm();
		String year = String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100);
		assertEquals("08" + year, text(R.id.upomp_lthj_monthEditText) + text(R.id.upomp_lthj_yearEditText));
		enter(R.id.upomp_lthj_cnv2EditText, "456");
		((CheckBox) bank.findViewById(R.id.upomp_lthj_isdefault_CheckBox)).setChecked(true);
		smsCode("13800138000");
		verifyAndWait(R.id.upomp_lthj_phonenum_textview);
		JSONObject card = StubServer.store().find("upompCards", "pan", "4367420000002468");
		// panType "01" is credit, and validDate is the month then the year.
		assertEquals("01 08" + year + " 456 1", card.getString("panType") + " " + card.getString("validDate") + " "
				+ card.getString("cvn2") + " " + card.getString("isDefault"));
		assertEquals("0", card("B0001").getString("isDefault"));
		assertEquals(View.VISIBLE, bank.findViewById(R.id.upomp_lthj_bankNewButton).getVisibility());
	}

	@Test
	public void wrongSmsCodeShowsTheBindFailure() throws Exception {
		open(2);
		debitForm("6225880000009999", "654321");
		((EditText) bank.findViewById(R.id.upomp_lthj_mobileMacEditText)).setText("000000");
		verifyAndWait(R.id.upomp_lthj_textview02);
		assertEquals("绑定银行卡失败：短信验证码错误", text(R.id.upomp_lthj_textview02));
		assertNull(StubServer.store().find("upompCards", "pan", "6225880000009999"));
	}

	@Test
	public void bindFormChecksStopBeforeTheGateway() throws Exception {
		open(2);
		// Each check stops at a toast in this order: empty number, a number too short, a PIN
		// shorter than 6, a missing SMS code. The success view never appears.
		debitForm("", "12345");
		click(R.id.upomp_lthj_bindbankcard_verify);
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		((EditText) bank.findViewById(R.id.upomp_lthj_panNumEditText)).setText("62258800");
		click(R.id.upomp_lthj_bindbankcard_verify);
		assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) bank.findViewById(R.id.upomp_lthj_panNumEditText)).setText("6225880000009999");
		click(R.id.upomp_lthj_bindbankcard_verify);
		assertEquals("银行卡密码为6位", ShadowToast.getTextOfLatestToast());
		enter(R.id.upomp_lthj_panPinEditText, "654321");
		click(R.id.upomp_lthj_bindbankcard_verify);
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		assertNull(bank.findViewById(R.id.upomp_lthj_phonenum_textview));
	}

	@Test
	public void noNewCardOverTheLimit() throws Exception {
		// A config allowing 2 cards, which zhangsan already has, hides the add button.
		StubServer.store().object("upompConfig").put("configVersion", "1.0.1")
				.put("configFile", "<config version=\"1.0.1\"><bindCardCount>2</bindCardCount></config>");
		open(2);
		assertEquals(View.GONE, bank.findViewById(R.id.upomp_lthj_bankNewButton).getVisibility());
		// performClick still fires on a hidden view, so this shows the handler's own limit check:
		// a dialog and no bind form.
		click(R.id.upomp_lthj_bankNewButton);
		assertEquals("已达到可绑定银行卡的最大数量", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(bank.findViewById(R.id.upomp_lthj_bindbankcard_verify));
	}

	@Test
	public void cardTipOpensAndClosesOnTouch() throws Exception {
		open(2);
		click(R.id.upomp_lthj_bankNewButton);
		// The tip dialog is held in the static PluginRequests.dialog; touching the first child of
		// its content closes it.
		click(R.id.upomp_lthj_cvn2Tip);
		assertTrue(PluginRequests.dialog.isShowing());
		touch(((ViewGroup) PluginRequests.dialog.findViewById(android.R.id.content)).getChildAt(0));
		assertFalse(PluginRequests.dialog.isShowing());
	}

	@Test
	public void backKeyReturnsTheOrderUnpaid() throws Exception {
		open(2);
		// The back key is consumed; confirming the quit finishes the plugin and returns XML with
		// respCode 9999.
		assertTrue(bank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出支付吗？", shadowOf(quit).getMessage().toString());
		confirm();
		assertTrue(index.isFinishing());
		String xml = new String(shadowOf(index).getResultIntent().getByteArrayExtra("xml"), "UTF-8");
		assertTrue(xml, xml.contains("<respCode>9999</respCode>"));
	}
}
