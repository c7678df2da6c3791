/*
 * A runnable entry point that runs its own test through JUnitCore, prints any failure traces and
 * exits with 0 on success or 1 otherwise. The test starts the stub servers, marks the tutorial as
 * seen in the "teach" preferences, launches LogActivity, builds whichever activity LogActivity
 * starts from that intent, lets background work run for about 3 s, and prints every visible text
 * on that screen.
 */
package com.draberia.sun;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.sun.activity.LogActivity;

/**
 * The start command (see README): brings up the stand-in servers, runs the launcher LogActivity under Robolectric
 * as on a later start (tutorial already seen), follows it to the screen it leads to and prints what that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		AppTestSupport.startServers();
		Activity screen = Robolectric.buildActivity(LogActivity.class).get();
		// An activity built without setup only supplies a context for the preference write, which
		// has to happen before the real launch reads the preference.
		screen.getSharedPreferences("teach", Context.MODE_PRIVATE).edit().putString("teach", "Y").commit();
		screen = Robolectric.buildActivity(LogActivity.class).setup().get();
		Intent next = AppTestSupport.nextStarted(screen);
		screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
		// 100 rounds of idling plus a 30 ms sleep, about 3 s in total, let worker threads post
		// their results; no condition is awaited.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view skips its whole subtree. Visible TextViews with text are printed
		// depth-first, in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
