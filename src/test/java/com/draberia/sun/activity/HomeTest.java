/*
 * Tests the home screen under Robolectric against the local test servers: activation, remembered
 * login, advert loading and caching, tab and side navigation, the hotline dialog and exit
 * confirmation. setUp clears the static account id and name, so a login from another test cannot
 * leak in. home() builds and starts a fresh MainActivity each call, while prefs() reads a named
 * SharedPreferences through an activity that is created but never started, so tests can seed or
 * inspect preferences without running the screen. Asynchronous flows are polled with waitFor;
 * navigation is checked through the next started intent.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.data.Constants;

import stub.StubServer;

/** The home screen: activation, auto-login, adverts, navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		Constants.ACCOUNDID = "";
		Constants.ACCOUNDNAME = "";
	}

	private static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static SharedPreferences prefs(String name) {
		// get() without setup() gives a Context with no lifecycle calls, enough to reach the app's
		// private preferences.
		return Robolectric.buildActivity(MainActivity.class).get().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns only the class name of the component the activity last started.
	 */
	private static String next(Activity activity) throws Exception {
		return nextStarted(activity).getComponent().getClassName();
	}

	private static void press(int button) {
		// The click posts work to the main thread; idling the main looper runs it before the
		// caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deviceIsActivatedOnce() throws Exception {
		home();
		// Activation is complete once prefs "activation" holds "Y" under the key of the same name;
		// the stored record carries the device model.
		waitFor(() -> "Y".equals(prefs("activation").getString("activation", "")));
		assertEquals(Build.MODEL, StubServer.store().list("activations").getJSONObject(0).getString("mobileType"));
		// A second start with the flag already set must send nothing: the sleep gives a stray
		// request time to land, then the store must still hold a single activation.
		home();
		Thread.sleep(300);
		assertEquals(1, StubServer.store().list("activations").length());
	}

	/**
	 * Seeds the remember-me preferences that MainActivity reads at start, then starts the home
	 * screen so its auto-login runs with the given password.
	 */
	private static void remember(String password) {
		prefs("logininfo").edit().putString("ischecked", "Y").putString("accountName", "13800000001")
				.putString("accountPwd", password).commit();
		home();
	}

	@Test
	public void rememberedLoginLogsInAutomatically() throws Exception {
		// The password contains &, =, + and %, which are special in form encoding; login succeeds
		// only if it reaches the server unchanged.
		StubServer.store().find("accounts", "CUSTID", "C0001").put("accountPwd", "1&2=3+%");
		remember("1&2=3+%");
		waitFor(() -> "Y".equals(prefs("logininfo").getString("autoLogin", "")));
		assertEquals("C0001", Constants.ACCOUNDID);
		assertEquals("13800000001", Constants.ACCOUNDNAME);
	}

	@Test
	public void rememberedLoginWithOldPasswordStaysLoggedOut() throws Exception {
		// A password that does not match the stored account leaves the name empty, shows the
		// server's error toast and flips autoLogin to "N".
		remember("000000");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Constants.ACCOUNDNAME);
		assertEquals("N", prefs("logininfo").getString("autoLogin", ""));
	}

	/**
	 * True only when the flipper has exactly two pages and the given image on the given page
	 * already has a drawable.
	 */
	private static boolean shown(ViewFlipper flipper, int page, int image) {
		return flipper.getChildCount() == 2 && ((ImageView) flipper.getChildAt(page).findViewById(image)).getDrawable() != null;
	}

	@Test
	public void advertsAreLoadedThenCached() throws Exception {
		ViewFlipper flipper = home().findViewById(R.id.flipper);
		waitFor(() -> shown(flipper, 0, R.id.ad_ont) && shown(flipper, 0, R.id.ad_two) && shown(flipper, 1, R.id.ad_ont));
		assertTrue(StubServer.requests().contains("GET /cpmap/ToLoadImg?imgPath=upload/ad/ad3.png"));
		// After the request log is reset, the second home screen must fill the same images without
		// any ToLoadImg request, so they come from a local cache.
		StubServer.reset();
		MainActivity again = home();
		ViewFlipper cached = again.findViewById(R.id.flipper);
		waitFor(() -> shown(cached, 0, R.id.ad_ont) && shown(cached, 1, R.id.ad_ont));
		assertFalse(StubServer.requests().toString().contains("ToLoadImg"));
		// Tapping a cached advert still opens the product detail page, passing its address in the
		// "Url" extra.
		cached.getChildAt(0).findViewById(R.id.ad_two).performClick();
		Intent detail = shadowOf(again).getNextStartedActivity();
		assertEquals("http://app.northwind.example/cpmap/product/detailHtml?path=product/jtcc.html",
				detail.getStringExtra("Url"));
	}

	@Test
	public void unreadableAdvertsLeaveAnEmptyPage() throws Exception {
		// An extra recommend entry carrying only an id leaves the flipper with one page and
		// triggers no image request.
		StubServer.store().list("recommend").put(new JSONObject().put("id", "4"));
		ViewFlipper flipper = home().findViewById(R.id.flipper);
		waitFor(() -> flipper.getChildCount() == 1);
		assertFalse(StubServer.requests().toString().contains("ToLoadImg"));
	}

	@Test
	public void bottomBarsAndSideScreens() throws Exception {
		MainActivity main = home();
		// tabs and screens are parallel arrays: clicking tabs[i] must start screens[i].
		int[] tabs = { R.id.btn_jiaofei, R.id.btn_yunji, R.id.btn_fuzhu, R.id.btn_more };
		Class<?>[] screens = { JiaofeiActivity.class, YunjiActivity.class, AssistantActivity.class, MoreActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
			// Index 1 is the Yunji tab itself; each other tab screen is built too, and its own
			// Yunji button must also open YunjiActivity.
			if (i != 1) {
				Activity tab = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
				tab.findViewById(R.id.btn_yunji).performClick();
				assertEquals(YunjiActivity.class.getName(), next(tab));
			}
		}
		// onProduct passes page 1 both as an intent extra and in the "bottompage" preferences.
		main.onProduct(null);
		assertEquals(1, nextStarted(main).getIntExtra("page", 0));
		assertEquals(1, prefs("bottompage").getInt("page", 0));
		main.onServe(null);
		assertEquals(ServeActivity.class.getName(), next(main));
	}

	@Test
	public void hotlineCallsTheChosenNumber() throws Exception {
		MainActivity main = home();
		main.onTel(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_tel_renshou).performClick();
		// The positive button starts ACTION_CALL; the dashes of the number shown are absent from
		// the tel: URI.
		assertEquals("400-000-0002", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000002", call.getDataString());
	}

	@Test
	public void myPoliciesNeedALogin() throws Exception {
		MainActivity main = home();
		// With no account id the screen toasts and opens login with page "main"; once an id is set
		// the policies screen opens directly.
		main.onAssBill(null);
		assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
		assertEquals("main", nextStarted(main).getStringExtra("page"));
		Constants.ACCOUNDID = "C0001";
		main.onAssBill(null);
		assertEquals(AssBillActivity.class.getName(), next(main));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity main = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The negative button dismisses the exit question and the activity keeps running; a second
		// back press asks again and the positive button finishes it.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
