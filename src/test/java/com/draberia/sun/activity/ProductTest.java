/*
 * Tests the paged product lists of ProductActivity and JiaofeiActivity, the product detail page,
 * and the quick-insure button on each list row, all against StubServer. awaitGroups polls the
 * expandable list until it holds the expected number of groups. pullUp imitates the user scrolling
 * to the end and dragging up, which makes the list ask for the next page. The quick-insure flows
 * depend on the static login fields in Constants and on the stored customer profile, and they end
 * in dialogs that awaitDialog matches by message. The detail-page tests play the page's links by
 * calling the WebView's client directly.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.util.Util;

import stub.StubServer;

/** The product list with paging (ProductActivity, JiaofeiActivity), the product page, quick insure from the list. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/**
	 * ShadowAlertDialog.reset drops dialogs left by an earlier test, so awaitDialog cannot match
	 * one of them. Empty ACCOUNDNAME and CUSTID make every test start logged out.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		ShadowAlertDialog.reset();
		Constants.ACCOUNDNAME = "";
		Constants.CUSTID = "";
	}

	/**
	 * In these tests the first page yields 11 groups and page two adds a 12th; the wait ends only
	 * on an exact count.
	 */
	private static PullUpListView awaitGroups(Activity activity, final int count) throws Exception {
		final PullUpListView list = (PullUpListView) activity.findViewById(R.id.product_Elv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() == count;
			}
		});
		return list;
	}

	@SuppressWarnings("unchecked")
	private static String title(PullUpListView list, int group) {
		// Each group is a Map of strings, and the title sits under ProductListBean.PRODUCT_TITLE.
		return ((Map<String, String>) list.getExpandableListAdapter().getGroup(group)).get(ProductListBean.PRODUCT_TITLE);
	}

	/** Presses the 快投 button of a group row. */
	private static void quickInsure(PullUpListView list, int group) {
		// The row is built through the adapter, not taken from the laid-out list, so its button
		// carries the click listener the adapter sets.
		list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.product_action_btn).performClick();
	}

	private static AlertDialog awaitDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Checks the message as well as the presence of a dialog, because an older dialog
				// may still be the latest one.
				return d != null && message.equals(shadowOf(d).getMessage().toString());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listShowsPagesAndImagesAndLoadsMoreOnPullUp() throws Exception {
		ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		PullUpListView list = awaitGroups(activity, 11);
		assertEquals("阳光车险", title(list, 0));
		assertEquals("阳光意外险", title(list, 1));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Loading the list also saves product images to files; p483.png appears once that
				// download has finished.
				return Util.fileExists("p483.png");
			}
		});

		pageTwoAfterAFailedPullUp(activity);
		assertEquals("少儿教育金", title(list, 11));
		// The second page is asked for with pageNum=2 and pageSize=10.
		assertTrue(StubServer.requests().contains("POST /cpmap/product/get?pageNum=2&pageSize=10"));
	}

	private static void pullUp(PullUpListView list) {
		// Selecting the second-to-last item puts the end of the list in view, as scrolling down
		// would.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not scroll, so the list's own scroll listener is read from the private
		// field and told that scrolling stopped.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// y runs 400, 350, ... 100, giving seven events: DOWN at 400, MOVE at 350 to 150, UP at
		// 100, 10 ms apart, so the finger drags up 300 pixels over 60 ms.
		for (int i = 0, y = 400; y >= 100; i++, y -= 50) {
			int action = y == 400 ? MotionEvent.ACTION_DOWN : y == 100 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100, y, 0));
		}
	}

	/** The user scrolls to the end and pulls up while the network is down, then pulls up again: page 2 comes. */
	private static void pageTwoAfterAFailedPullUp(Activity activity) throws Exception {
		PullUpListView list = awaitGroups(activity, 11);
		// Binds a free port and closes it at once, so nothing listens there; pointing
		// http.proxyPort at it makes the next pull-up fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		pullUp(list);
		// The failed request must end in the network-failure toast, not in a crash or a stuck
		// list.
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Restarting StubServer lets the second pull-up get through.
		StubServer.start();
		pullUp(list);
		// The 12th group shows page two was added after the failure.
		awaitGroups(activity, 12);
	}

	/** Quick insure with an incomplete profile, 完善信息: the profile screen gets the profile. */
	private static void profileOffered(Activity activity) throws Exception {
		quickInsure((PullUpListView) activity.findViewById(R.id.product_Elv), 3);
		// The negative button of the incomplete-profile dialog leads to the profile edit screen.
		awaitDialog("您需要完善个人信息后使用该功能").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent modify = nextStarted(activity);
		assertEquals(UserInfoModifyActivity.class.getName(), modify.getComponent().getClassName());
		// HOLDER carries customer C0001's eleven profile values in the order the edit screen reads
		// them.
		assertEquals("[张伟, zhangwei@example.com, 北京, 北京市, 1, 110101198005120018, 1, 东城区示例路1号, 100010, , 13800000001]",
				Arrays.toString(modify.getStringArrayExtra("HOLDER")));
	}

	@Test
	public void jiaofeiListsTheSameProductsAndRefusesAnUnsupportedOne() throws Exception {
		JiaofeiActivity activity = Robolectric.buildActivity(JiaofeiActivity.class).setup().get();
		PullUpListView list = awaitGroups(activity, 11);
		assertEquals("团体意外险", title(list, 4));
		quickInsure(list, 4);
		// Group 4 cannot be bought, so quick insure stops at this dialog.
		awaitDialog("本产品暂不支持购买，请购买其它产品！");
		pageTwoAfterAFailedPullUp(activity);
		// Clearing CUSTBIRTH on the server and logging in as C0001 makes the profile incomplete
		// for profileOffered.
		StubServer.store().find("customers", "CUSTID", "C0001").put("CUSTBIRTH", "");
		Constants.ACCOUNDNAME = "13800000001";
		Constants.CUSTID = "C0001";
		profileOffered(activity);
	}

	@Test
	public void detailPageDownloadsItsClausesAndItsPurchaseOpensTheOrder() throws Exception {
		String url = "http://app.insurer.example/cpmap/product/detailHtml?path=p_483";
		ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent().putExtra("Url", url)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.product_detail_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// The clause download asks to save to external storage, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "downloadfile://app.insurer.example/cpmap/product/download?code=483");
		awaitDialog(activity.getString(R.string.savetosd)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.downloadsuccess).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		File file = new File(Environment.getExternalStorageDirectory(), "产品下载/阳光意外险条款.txt");
		// The file is saved under 产品下载 with the product's clause title as its name, and its text
		// starts with the clause heading.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("阳光意外险保险条款"));

		// onInsure does not start a screen itself; it asks the page to run purchase().
		activity.onInsure(new View(activity));
		assertEquals("javascript:purchase()", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gap://productCode=48301");
		Intent insure = nextStarted(activity);
		assertEquals(InsureActivity.class.getName(), insure.getComponent().getClassName());
		assertEquals("productCode=48301", insure.getStringExtra("pro_info"));
	}

	@Test
	public void quickInsureAsksToLogInThenGoesOnWithTheCompleteProfile() throws Exception {
		// The controller is kept so that newIntent can later deliver the login result to the same
		// activity.
		ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class).setup();
		ProductActivity activity = controller.get();
		PullUpListView list = awaitGroups(activity, 11);
		quickInsure(list, 2);
		// The positive button of the login dialog opens the product's detail page, p_482 for group
		// 2.
		awaitDialog("您需要登录后使用该功能").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent details = nextStarted(activity);
		assertTrue(details.getStringExtra("Url").endsWith("detailHtml?path=p_482"));

		quickInsure(list, 2);
		// The negative button starts LoginActivity with page "product", so login knows where to
		// return.
		awaitDialog("您需要登录后使用该功能").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent login = nextStarted(activity);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("product", login.getStringExtra("page"));

		// LoginActivity logs in and brings the (singleTask) list back with "login"
		Constants.ACCOUNDNAME = "13800000001";
		Constants.CUSTID = "C0001";
		// newIntent with login true resumes the quick insure pressed before login, so
		// InsureActivity starts with productCode=482 and isQuick true.
		controller.newIntent(new Intent(activity, ProductActivity.class).putExtra("login", true).putExtra("page", 1));
		Intent insure = nextStarted(activity);
		assertEquals(InsureActivity.class.getName(), insure.getComponent().getClassName());
		assertEquals("productCode=482", insure.getStringExtra("pro_info"));
		assertTrue(insure.getBooleanExtra("isQuick", false));
	}

	@Test
	public void incompleteProfileOffersToCompleteItOrInsureAnyway() throws Exception {
		// An empty CUSTBIRTH makes C0001's profile incomplete.
		StubServer.store().find("customers", "CUSTID", "C0001").put("CUSTBIRTH", "");
		Constants.ACCOUNDNAME = "13800000001";
		Constants.CUSTID = "C0001";
		ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
		PullUpListView list = awaitGroups(activity, 11);
		quickInsure(list, 3);
		// The positive button insures anyway, without isQuick and with the product code read from
		// the product.
		awaitDialog("您需要完善个人信息后使用该功能").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent insure = nextStarted(activity);
		assertEquals("productCode=48401", insure.getStringExtra("pro_info"));
		assertFalse(insure.getBooleanExtra("isQuick", false));
		// Without this reset, awaitDialog in profileOffered would find the dialog just answered,
		// which has the same message.
		ShadowAlertDialog.reset();
		profileOffered(activity);
	}

	/** The page can't be loaded, clauses the server hasn't, a page that gives no product: each ends cleanly. */
	@Test
	public void detailPageFailuresEndCleanly() throws Exception {
		String url = "http://app.insurer.example/cpmap/product/detailHtml?path=p_483";
		ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent().putExtra("Url", url)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.product_detail_webview);
		// A failed page load must dismiss the loading dialog.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Code 999 has no clauses on the server, so the download ends in the failure toast.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "downloadfile://app.insurer.example/cpmap/product/download?code=999");
		awaitDialog(activity.getString(R.string.savetosd)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.getString(R.string.downloadfailure).equals(ShadowToast.getTextOfLatestToast()));

		// The insure button is the third child of the WebView's parent.
		View insure = ((ViewGroup) web.getParent()).getChildAt(2);
		insure.performClick();
		// The button is disabled while its request runs and becomes clickable again when the page
		// gives no product.
		assertFalse(insure.isClickable());
		waitFor(() -> insure.isClickable());
	}
}
