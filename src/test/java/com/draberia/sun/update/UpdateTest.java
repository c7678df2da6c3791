/*
 * Tests the app's update flow under Robolectric against the stub server. Each test seeds a
 * "versions" record and walks the dialogs that announce it. It then follows the started intents
 * into UpdateActivity, which downloads the package to update.apk in external storage and then
 * starts an install intent. The helpers share the stub store and ShadowAlertDialog's latest-dialog
 * state, so a version must be seeded before the first activity that checks for one is built. The
 * cancel and missing-file cases cover the paths that end without an install.
 */
package com.draberia.sun.update;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.activity.LogActivity;
import com.draberia.sun.activity.MoreActivity;
import com.draberia.sun.extendsfunction.activity.PopupTipsActivity;

import stub.StubServer;

/** A newer version (forced at the start, optional from More) is downloaded with progress and installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * The URL the forced test expects in the update_url extra: the download path with the seeded
	 * record's path as its query parameter.
	 */
	private static final String APK = "http://app.insurer.example/cpmap/DownApk?path=apk/sun_1.1.apk";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		// Reports external storage as mounted so the download has somewhere to write update.apk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Adds a version record. Flag "1" is used for the forced update and "0" for the optional one.
	 * The size is the byte count a full download must reach, so 20000 here means apk().length() of
	 * 20000 afterwards.
	 */
	private static void newVersion(String flag, int size) throws Exception {
		StubServer.store().add("versions", new JSONObject().put("versionNum", "1.1").put("path", "apk/sun_1.1.apk")
				.put("flag", flag).put("size", size));
	}

	/** Waits for an alert with this title or message and presses its button. */
	private static void press(String text, int button) throws Exception {
		// Polls until the latest dialog matches by title or by message, because the prompts may
		// carry their text in either place.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && (text.equals(shadowOf(d).getTitle()) || text.equals(shadowOf(d).getMessage()));
		});
		// Clicking posts work to the main looper; idling runs it so any activity start is recorded
		// before the caller reads it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds UpdateActivity directly from a URL extra, skipping the prompts that normally start
	 * it.
	 */
	private static UpdateActivity download(String url) {
		return Robolectric.buildActivity(UpdateActivity.class, new Intent().putExtra(UpdateActivity.EXTRA_URL, url))
				.setup().get();
	}

	private static File apk() {
		return new File(Environment.getExternalStorageDirectory(), "update.apk");
	}

	@Test
	public void forcedUpdateIsDownloadedAndInstalled() throws Exception {
		newVersion("1", 20000);
		LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		// LogActivity raises the forced prompt at start; accepting it starts PopupTipsActivity
		// with the URL and the tips text.
		press("版本需要升级", AlertDialog.BUTTON_POSITIVE);
		Intent tips = shadowOf(log).getNextStartedActivity();
		assertEquals(APK, tips.getStringExtra("update_url"));
		PopupTipsActivity popup = Robolectric.buildActivity(PopupTipsActivity.class, tips).setup().get();
		// The popup's dialog shows the "tips" extra, so that same text finds the dialog.
		press(tips.getStringExtra("tips"), AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(popup).getNextStartedActivity();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
		Intent install = nextStarted(update);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getPath(), install.getData().getPath());
		// The file length equals the seeded size and the progress text reads 100%, so the whole
		// body was written.
		assertEquals(20000, apk().length());
		assertEquals("下载进度100%", ((TextView) update.findViewById(R.id.result)).getText().toString());
	}

	@Test
	public void moreOffersAnOptionalUpdate() throws Exception {
		// The blank in the path must reach the URL percent-encoded, as %20, as the assertion below
		// checks.
		StubServer.store().add("versions", new JSONObject().put("versionNum", "1.1").put("path", "apk/sun 1.1.apk")
				.put("flag", "0").put("size", 20000)); // a blank in the path
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.ll_update).performClick();
		press("版本有更新", AlertDialog.BUTTON_POSITIVE);
		Intent tips = nextStarted(more);
		assertEquals(PopupTipsActivity.class.getName(), tips.getComponent().getClassName());
		assertTrue(tips.getStringExtra("update_url").endsWith("/cpmap/DownApk?path=apk/sun%201.1.apk"));
		assertEquals(apk().getPath(), nextStarted(download(tips.getStringExtra("update_url"))).getData().getPath());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		// A size of 400000 keeps the download running long enough for the cancel to land mid-way.
		newVersion("1", 400000);
		UpdateActivity update = download(APK);
		TextView result = update.findViewById(R.id.result);
		// Any progress text shows the download has started before cancel is clicked.
		waitFor(() -> result.getText().length() > 0);
		update.findViewById(R.id.btn_cancle).performClick();
		assertTrue(update.isFinishing());
		// Gives the background download time to stop before the file length and started intents
		// are checked.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(apk().length() < 400000);
		assertNull(shadowOf(update).getNextStartedActivity());
	}

	@Test
	public void missingFileSaysDownloadFailed() throws Exception {
		// No version is seeded, so the download fails; the neutral button on the failure dialog
		// finishes the activity.
		UpdateActivity update = download(APK);
		press("下载失败", AlertDialog.BUTTON_NEUTRAL);
		assertTrue(update.isFinishing());
	}
}
