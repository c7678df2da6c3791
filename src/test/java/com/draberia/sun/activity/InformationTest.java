/*
 * Covers the notice list and notice item, the coupon list and coupon item screens, and the Yunji
 * hub, each built with Robolectric against the servers started in setUp. List tests wait for the
 * adapter to be set and inflate row 0 straight from it, then follow clicks by building the next
 * started intent through PolicyTest.open. Some tests edit the server store first, removing an
 * entry or a field, to drive the empty and error paths. coupons() sets the static account mobile
 * before the coupon screen is built; an empty mobile sends the row button to login instead of the
 * coupon item.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static com.draberia.sun.activity.PolicyTest.open;
import static com.draberia.sun.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.bean.PreferentialBean;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.extendsfunction.activity.RuleAndKnowladgeActivity;

import stub.StubServer;

/** Official notices, the Yunji hub, coupons: against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
	}

	/** The first row of the list once the server's answer is shown. */
	private static View firstRow(final ListView list) throws Exception {
		// The adapter is set only after the server answers; getView(0, null, list) then inflates a
		// fresh row without any layout pass.
		waitFor(() -> list.getAdapter() != null);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void noticeLeadsToItsProduct() throws Exception {
		OfficialInfoActivity notices = Robolectric.buildActivity(OfficialInfoActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.lv_official);
		View row = firstRow(list);
		assertEquals("【新品上市】    阳光意外险现已上线", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// Clicking row 0 opens the notice item; its product link starts ProductDetailsActivity and
		// also sets the static ProductListBean.Title.
		shadowOf(list).performItemClick(0);
		OfficialItemActivity notice = open(OfficialItemActivity.class, nextStarted(notices));
		assertEquals("新品上市", text(notice, R.id.tv_item_title));
		notice.findViewById(R.id.tv_productname).performClick();
		Intent detail = nextStarted(notice);
		assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("Url").endsWith("/product/detailHtml?path=p_483"));
		assertEquals("阳光意外险", ProductListBean.Title);
		// the page the product screen loads (the app's URL has "cpmap//product")
		try (InputStream page = new URL(detail.getStringExtra("Url")).openStream()) {
			// The page is fetched over HTTP from the server and read as UTF-8 to check its
			// heading.
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h3>阳光意外险</h3>"));
		}
	}

	@Test
	public void noNoticesOrCouponsSaysSo() throws Exception {
		// With the first notice and first coupon removed from the store, both screens end on their
		// no-info text.
		StubServer.store().list("notices").remove(0);
		StubServer.store().list("coupons").remove(0);
		final OfficialInfoActivity notices = Robolectric.buildActivity(OfficialInfoActivity.class).setup().get();
		waitFor(() -> notices.findViewById(R.id.tv_noinfo).isShown());
		assertEquals("暂无官方信息", text(notices, R.id.tv_noinfo));
		final PreferentialActivity coupons = coupons("");
		waitFor(() -> coupons.findViewById(R.id.tv_noinfo).isShown());
		assertEquals("暂无优惠券", text(coupons, R.id.tv_noinfo));
		// The latest dialog must be closed, so an empty answer also ends the wait.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void couponListErrorIsToldAndEndsTheWait() throws Exception {
		// Without imageURL in the first coupon, the screen shows the connection-failure toast and
		// still closes its dialog.
		StubServer.store().list("coupons").getJSONObject(0).remove("imageURL");
		coupons("");
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The screen is shown at once, the image follows; a description without a link is shown whole. */
	@Test
	public void couponWithoutLinkIsShown() throws Exception {
		PreferentialBean bean = new PreferentialBean();
		bean.couponTitle = "洗车券";
		bean.couponDescribe = "凭券免费洗车一次";
		bean.imageURL = "upload/coupon/YH001.png";
		// Only create() is run; the text is filled at once, while the image is still null and
		// arrives later, as the two checks below show.
		PreferentialItemActivity coupon = Robolectric.buildActivity(PreferentialItemActivity.class,
				new Intent().putExtra("item", bean)).create().get();
		ImageView image = coupon.findViewById(R.id.iv_preitem);
		assertNull(image.getDrawable());
		// The title appears in brackets followed by the description, with the leading spaces kept
		// exactly.
		assertEquals("  【洗车券】   凭券免费洗车一次", text(coupon, R.id.tv_peritem));
		waitFor(() -> image.getDrawable() != null);
	}

	private static String loaded(RuleAndKnowladgeActivity page) {
		// Joins the page title and the WebView's last loaded URL with one space.
		return text(page, R.id.tv_title) + " " + shadowOf((WebView) page.findViewById(R.id.weibo_webview)).getLastLoadedUrl();
	}

	@Test
	public void yunjiOpensMallWeiboAndCoupons() throws Exception {
		YunjiActivity yunji = Robolectric.buildActivity(YunjiActivity.class).setup().get();
		yunji.toYunji(null);
		// The mall address starts with a userinfo query; only its prefix is checked.
		assertTrue(loaded(open(RuleAndKnowladgeActivity.class, nextStarted(yunji))).startsWith("云集 http://mall.example/jsp/home/home.jsp?userinfo="));
		yunji.toWeiBo(null);
		assertEquals("官方微博 http://weibo.cn/example_official", loaded(open(RuleAndKnowladgeActivity.class, nextStarted(yunji))));
		yunji.toYouhui(null);
		assertEquals(PreferentialActivity.class.getName(), nextStarted(yunji).getComponent().getClassName());
	}

	private PreferentialActivity coupons(String mobile) {
		Constants.ACCOUNDNAME = mobile;
		return Robolectric.buildActivity(PreferentialActivity.class).setup().get();
	}

	@Test
	public void couponDownloadsOncePerMobile() throws Exception {
		PreferentialActivity coupons = coupons("13800000001");
		View row = firstRow((ListView) coupons.findViewById(R.id.lv_pre));
		assertEquals("【洗车券】", ((TextView) row.findViewById(R.id.tv_pre_text)).getText().toString());
		ImageView image = row.findViewById(R.id.im_pre);
		assertNull(image.getDrawable());
		waitFor(() -> image.getDrawable() != null);
		// The row button opens the coupon item for this mobile, showing its link.
		row.findViewById(R.id.btn_pre).performClick();
		Intent intent = nextStarted(coupons);
		PreferentialItemActivity coupon = open(PreferentialItemActivity.class, intent);
		assertEquals("http://mall.example/coupon/YH001", text(coupon, R.id.tv_url));
		coupon.onDownload(null);
		// A successful download toasts and finishes the item screen.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("下载优惠券成功", ShadowToast.getTextOfLatestToast());
		assertTrue(coupon.isFinishing());
		// Toasts are cleared so the next wait sees only the second download's answer.
		ShadowToast.reset();
		// Rebuilding from the same intent and downloading again gets the already-downloaded toast,
		// so the server refuses a second download for the same mobile.
		open(PreferentialItemActivity.class, intent).onDownload(null);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("您已下载过该优惠券", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponAsksForLoginFirst() throws Exception {
		PreferentialActivity coupons = coupons("");
		// With no mobile set, the row button opens LoginActivity with page "pre".
		firstRow((ListView) coupons.findViewById(R.id.lv_pre)).findViewById(R.id.btn_pre).performClick();
		Intent login = nextStarted(coupons);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("pre", login.getStringExtra("page"));
	}
}
