/*
 * Tests the hand-off from the merchant's InsureActivity to the plugin and back. pay(xml) starts
 * MainActivity, which initialises and then leads to IndexActivity. payAndReturn logs in, pays with
 * an SMS code and returns the result intent, whose "xml" byte extra carries the response.
 * orderInfo feeds that result back to InsureActivity, which opens PayOrderInfoActivity and posts
 * the order query. merchant and launch are also used by BankCardsTest, so changing their steps
 * changes those tests.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.draberia.sun.AppTestSupport.text;
import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.activity.PayOrderInfoActivity;

import stub.StubServer;
import stub.UnionPayAccount;
import stub.UnionPayGateway;
import unnamed.UserSession;

/** The order's payment step launches the plugin, which initialises, pays and hands the result back. */
@RunWith(RobolectricTestRunner.class)
public class PluginLaunchTest {

	/**
	 * Order with id P0001 and amount 12000. One test strips the id element; the others expect
	 * P0001 echoed back in the response.
	 */
	static final String ORDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantId>898000000000001</merchantId>"
			+ "<merchantOrderId>P0001</merchantOrderId><merchantOrderTime>20240101120000</merchantOrderTime>"
			+ "<merchantOrderAmt>12000</merchantOrderAmt></upomp>";

	private InsureActivity insure;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		ShadowAlertDialog.reset();
		insure = merchant();
	}

	/** The merchant's order screen of a product, as the product list opens it. */
	public static InsureActivity merchant() {
		// Opens the order screen with the pro_info extra in the form the product list passes it.
		return Robolectric.buildActivity(InsureActivity.class, new Intent().putExtra("pro_info", "productCode=48301")).setup().get();
	}

	/** The merchant hands the order XML to the plugin, which initialises; returns the plugin screen it opens. */
	public static IndexActivity launch(InsureActivity merchant, String xml) throws Exception {
		merchant.pay(xml);
		return opened(merchant);
	}

	/** The plugin screen that the merchant's hand-off opens, after the plugin's initialisation. */
	public static IndexActivity opened(InsureActivity merchant) throws Exception {
		// Both intents are taken in order from the merchant's started queue: first MainActivity,
		// which must be set up to run the initialisation, then IndexActivity.
		Robolectric.buildActivity(MainActivity.class, nextStarted(merchant)).setup();
		return Robolectric.buildActivity(IndexActivity.class, nextStarted(merchant)).setup().get();
	}

	/** Logs in, pays with the pay SMS code on the trade tab and goes back to the merchant; returns the result intent. */
	public static Intent payAndReturn(IndexActivity index, String orderId) throws Exception {
		final TradeManagerActivity trade = PluginUi.login(index, "zhangsan", "zs1234");
		// The trade tab shows the order id from the XML, which confirms the right order reached
		// the plugin.
		assertEquals(orderId, text(trade, R.id.upomp_lthj_merchantOrderId));
		PluginUi.type(trade, R.id.upomp_lthj_mobileNumEditText, "13800138000");
		trade.findViewById(R.id.upomp_lthj_mobileMacButton).performClick();
		// Waits for the stub to record the SMS before reading its code.
		waitFor(() -> UnionPayAccount.lastSms("13800138000") != null);
		PluginUi.type(trade, R.id.upomp_lthj_mobileMacEditText, UnionPayAccount.lastSms("13800138000").getString("code"));
		trade.findViewById(R.id.upomp_lthj_button_common_pay).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return trade.findViewById(R.id.upomp_lthj_payresult) != null;
			}
		});
		// Confirming the pay result finishes the plugin and leaves its result intent for the
		// merchant.
		trade.findViewById(R.id.upomp_lthj_button_ok).performClick();
		assertTrue(index.isFinishing());
		return shadowOf(index).getResultIntent();
	}

	private PayOrderInfoActivity orderInfo(Intent request, Intent result) throws Exception {
		// Delivers the plugin's result as if it had returned. InsureActivity then starts the order
		// info screen, whose InsuranceByOrder post is awaited.
		shadowOf(insure).receiveResult(request, Activity.RESULT_OK, result);
		PayOrderInfoActivity info = Robolectric.buildActivity(PayOrderInfoActivity.class, nextStarted(insure)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.requests().contains("POST /cpmap/InsuranceByOrder");
			}
		});
		return info;
	}

	@Test
	public void unpaidOrderComesBackWithRepay() throws Exception {
		IndexActivity index = launch(insure, ORDER);
		Intent request = index.getIntent();
		Intent result = payAndReturn(index, "P0001");
		String xml = new String(result.getByteArrayExtra("xml"), "UTF-8");
		// An unpaid order comes back with respCode 0001 and the repay button stays visible.
		assertTrue(xml, xml.contains("<merchantOrderId>P0001</merchantOrderId>") && xml.contains("<respCode>0001</respCode>"));
		assertEquals(View.VISIBLE, orderInfo(request, result).findViewById(R.id.repayButton).getVisibility());
	}

	@Test
	public void orderPaidAtTheGatewayComesBackWithoutRepay() throws Exception {
		// Marks P0001 paid at the gateway, so the order info screen hides repay.
		UnionPayGateway.setPaid("P0001");
		IndexActivity index = launch(insure, ORDER);
		Intent request = index.getIntent();
		PayOrderInfoActivity info = orderInfo(request, payAndReturn(index, "P0001"));
		assertEquals(View.GONE, info.findViewById(R.id.repayButton).getVisibility());
	}

	@Test
	public void orderWithoutIdIsRefusedBeforeTheGateway() throws Exception {
		// Without an order id, MainActivity refuses locally: it shows a dialog, finishes on OK,
		// never starts IndexActivity and makes no /qzjy/ request.
		insure.pay(ORDER.replace("<merchantOrderId>P0001</merchantOrderId>", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(insure)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("商户订单号为空", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertNull(shadowOf(insure).getNextStartedActivity());
		assertFalse(StubServer.requests().toString().contains("/qzjy/"));
	}

	@Test
	public void newerConfigFromTheGatewayIsSavedAndUsed() throws Exception {
		// A newer config in the stub is fetched during initialisation, written to
		// upomp_lthj_config.xml and loaded into UserSession. The launch makes exactly two gateway
		// posts.
		StubServer.store().object("upompConfig").put("configVersion", "1.0.1")
				.put("configFile", "<config version=\"1.0.1\"><bindCardCount>3</bindCardCount></config>");
		IndexActivity index = launch(insure, ORDER);
		assertEquals("1.0.1", UserSession.getInstance().config.getConfigVersion());
		assertEquals(3, UserSession.getInstance().config.getBindCardCount());
		assertTrue(index.getFileStreamPath("upomp_lthj_config.xml").exists());
		assertEquals(2, Collections.frequency(StubServer.requests(), "POST /qzjy/GateWay/deal.action"));
	}

	@Test
	public void backKeyReturnsTheOrderUnpaid() throws Exception {
		IndexActivity index = launch(insure, ORDER);
		// Back on the plugin's main screen, then positive on the quit dialog, returns the order id
		// and time echoed with respCode 9999.
		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String xml = new String(shadowOf(index).getResultIntent().getByteArrayExtra("xml"), "UTF-8");
		assertTrue(xml, xml.contains("<merchantOrderId>P0001</merchantOrderId><merchantOrderTime>") && xml.contains("<respCode>9999</respCode>"));
	}
}
