/*
 * Drives MoreActivity through Robolectric and checks four things: the static login fields in
 * Constants decide which rows it shows, logout through the confirm dialog empties them and stores
 * autoLogin "N", the update entry reports a failed check, and the About, Contact us and Help
 * entries start the expected screens. Each test builds a fresh activity with more() after setUp
 * has emptied ACCOUNDNAME, so the screen reads the login state as it is created. The update test
 * also needs the servers from AppTestSupport.startServers and a "versions" record in StubServer's
 * store.
 */
package com.draberia.sun.activity;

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

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.data.Constants;

import stub.StubServer;

/** The More menu: login state and logout, About, Help and disclaimer pages, Contact us. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() {
		// Constants fields are static and outlive a test, so an account name left by another test
		// would make the screen come up logged in.
		Constants.ACCOUNDNAME = "";
	}

	private MoreActivity more() {
		// setup() takes the activity through create, start and resume, so its views exist and
		// report isShown before any findViewById.
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@Test
	public void logoutClearsTheLoginAndShowsTheLoginRow() throws Exception {
		// Set before more() because the screen picks its rows from these values when it is built.
		Constants.ACCOUNDNAME = "13800000001";
		Constants.ACCOUNTPWD = "123456";
		Constants.ACCOUNDID = "C0001";
		MoreActivity more = more();
		assertFalse(more.findViewById(R.id.btn_login).isShown());
		more.findViewById(R.id.btn_logout).performClick();
		// Logout happens only once the dialog's OK button is clicked through
		// AppTestSupport.clickOk.
		AppTestSupport.clickOk(ShadowAlertDialog.getLatestAlertDialog());
		// The concatenation equals "" only when all three fields are empty.
		assertEquals("", Constants.ACCOUNDNAME + Constants.ACCOUNTPWD + Constants.ACCOUNDID);
		// The logininfo preferences keep autoLogin, which logout must turn to "N".
		assertEquals("N", more.getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("autoLogin", ""));
		assertTrue(more.findViewById(R.id.btn_login).isShown());
		assertEquals(View.GONE, more.findViewById(R.id.ll_accountinfo).getVisibility());
	}

	@Test
	public void loggedOutShowsOnlyTheLoginRow() {
		MoreActivity more = more();
		assertTrue(more.findViewById(R.id.btn_login).isShown());
		for (int id : new int[] {R.id.btn_logout, R.id.fl_amend, R.id.ll_stationinfo, R.id.ll_accountinfo}) {
			assertFalse(more.findViewById(id).isShown());
		}
	}

	@Test
	public void updateCheckAnsweredWithoutADownloadPathSaysItFailed() throws Exception {
		AppTestSupport.startServers();
		// A version record with no download path; pressing the update row should then end in the
		// failure toast.
		StubServer.store().add("versions", new JSONObject().put("versionNum", "1.1").put("flag", "0"));
		more().findViewById(R.id.ll_update).performClick();
		assertEquals("版本检测失败，请重新检测！", AppTestSupport.awaitToast());
	}

	@Test
	public void aboutShowsTheVersionAndContactUsTheHotlines() throws Exception {
		MoreActivity more = more();
		more.findViewById(R.id.ll_about).performClick();
		AboutActivity about = Ui.follow(more, AboutActivity.class);
		assertEquals("版本: 1.0", Ui.texts(about.findViewById(R.id.tv_versionname)));
		// A second MoreActivity, so that the next started intent read by Ui.follow is the one from
		// Contact us.
		more = more();
		more.findViewById(R.id.ll_contactUs).performClick();
		ContactUsActivity contact = Ui.follow(more, ContactUsActivity.class);
		assertTrue(Ui.texts(contact.getWindow().getDecorView()).contains("客服热线：4000000001"));
	}

	/** Opens the page that the Help screen started and checks its title and the asset it loads. */
	private void assertPage(HelpActivity help, String title, String asset) throws Exception {
		WebViewAcitvity page = Ui.follow(help, WebViewAcitvity.class);
		assertEquals(title, Ui.texts(page.findViewById(R.id.tv_title)));
		WebView webView = (WebView) page.findViewById(R.id.webview);
		assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
		// Opening the asset throws if the file is not packaged, so this proves the page exists as
		// well as that its URL was loaded.
		page.getAssets().open(asset).close();
	}

	@Test
	public void helpOpensTheDisclaimerAndHelpPages() throws Exception {
		MoreActivity more = more();
		more.findViewById(R.id.ll_help).performClick();
		HelpActivity help = Ui.follow(more, HelpActivity.class);
		// The layout's click handlers are called directly with a null View, as a button click
		// would call them.
		help.onShengming(null);
		assertPage(help, "免责声明", "shengming.html");
		help.onHelp(null);
		assertPage(help, "帮助信息", "help/helpindex.html");
	}
}
