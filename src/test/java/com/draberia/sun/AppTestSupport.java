package com.draberia.sun;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import stub.StubServer;

/** What the tests share: the stand-in servers, and waiting for the app's worker threads on the main looper. */
public final class AppTestSupport {

	/**
	 * Only static helpers, so the class is never instantiated.
	 */
	private AppTestSupport() {
	}

	/** Starts the stand-in servers (proxy settings point the app at them) with a freshly seeded store. */
	public static void startServers() throws Exception {
		StubServer.start();
		// Reset runs after start, so each test gets the seeded store again even when the server is
		// already running from an earlier test in the same JVM.
		StubServer.reset();
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Results that worker threads post to the main looper only run when it is idled, so
			// without this the condition would never see them.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so one that becomes true on the last
			// idle still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives the worker threads time to finish before the next idle.
			Thread.sleep(20);
		}
	}

	public static AlertDialog awaitDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the dialog's OK button and returns the dialog's message. */
	public static String clickOk(AlertDialog dialog) {
		// The message is read before the click, while the dialog is still showing.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the latest dialog so a later awaitDialog waits for a new one instead of returning
		// this one at once.
		ShadowAlertDialog.reset();
		return message;
	}

	public static String awaitToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the activity's TextView of this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the next activity that the given one starts. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		// A one-element array, because the anonymous class can only capture final locals.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so it is kept here rather
				// than asked for again after the wait.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
