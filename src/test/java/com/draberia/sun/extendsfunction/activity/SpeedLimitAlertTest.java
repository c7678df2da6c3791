/*
 * Drives the speed-limit screen with simulated GPS fixes and touches on its dial, and checks the
 * chosen limit, the measured speed and the state of the alarm player. Each fix goes through drive,
 * which advances the clock a second, sends the location, runs the main looper and then draws the
 * view into a bitmap. The limit, the current speed and the fix flag are static fields of
 * SpeedLimitAlertView, read directly by the assertions. tearDown destroys any activity a test left
 * running.
 */
package com.draberia.sun.extendsfunction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.draberia.sun.R;

/**
 * The GPS speed against the limit chosen on the dial starts and stops the alarm. Robolectric doesn't render
 * frames, so the test draws the view as the screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedLimitAlertTest {

	private ActivityController<SpeedLimitAlertActivity> controller;
	private SpeedLimitAlertView view;

	@Before
	public void setUp() {
		// Every data source gets an empty MediaInfo, so the shadow MediaPlayer can prepare and
		// start an unknown source without an error.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
		controller = Robolectric.buildActivity(SpeedLimitAlertActivity.class).setup();
		// The custom view is the first child of the speedview container.
		view = (SpeedLimitAlertView) ((ViewGroup) controller.get().findViewById(R.id.speedview)).getChildAt(0);
	}

	@After
	public void tearDown() {
		// Skips a second destroy when a test already destroyed the activity itself.
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** A GPS fix at the given speed (m/s), a second after the last one. */
	private void drive(float metresPerSecond) {
		// Advancing a second first gives each fix a later time than the one before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		fix.setTime(System.currentTimeMillis());
		fix.setSpeed(metresPerSecond);
		LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	/** Touches the dial at (dx, dy) from its centre. */
	private void tapDial(int dx, int dy) {
		int x = view.getWidth() / 2 + dx;
		// y is the dial centre as the test computes it, 0.4 of the screen height plus 116 pixels,
		// and dx and dy shift from there.
		int y = (int) (view.getResources().getDisplayMetrics().heightPixels * 0.4) + 116 + dy;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private State alarm() {
		// Reads the current mMediaPlayer on each call, since the view replaces the player when the
		// alarm sounds again.
		return shadowOf(view.mMediaPlayer).getState();
	}

	@Test
	public void speedOverTheChosenLimitSoundsTheAlarmUntilUnderIt() throws Exception {
		drive(0);
		tapDial(80, 0); // right of the centre: 70 km/h
		assertEquals(70, SpeedLimitAlertView.speed);
		// Kept to check below that the player in use before the limit was passed has been
		// released.
		MediaPlayer first = view.mMediaPlayer;
		drive(25); // 90 km/h
		assertEquals(90, SpeedLimitAlertView.nowspeed);
		assertEquals(State.STARTED, alarm());
		assertEquals(State.END, shadowOf(first).getState());
		drive(15); // 54 km/h
		assertEquals(State.END, alarm());
		drive(25);
		assertEquals(State.STARTED, alarm());

		// Destroying the activity must release the player, end the view's thread and clear the fix
		// flag.
		controller.pause().stop().destroy();
		assertEquals(State.END, alarm());
		// Waits up to a second for the view's thread to finish before checking it.
		view.thread.join(1000);
		assertFalse(view.thread.isAlive());
		assertFalse(SpeedLimitAlertView.mIsHasGPSPoint);
	}

	@Test
	public void dialTopTurnsTheLimitAndTheAlarmOff() {
		drive(0);
		tapDial(-80, 0); // left: 110 km/h
		assertEquals(110, SpeedLimitAlertView.speed);
		drive(40);
		assertEquals(State.STARTED, alarm());
		// A touch above the centre switches the limit off: the speed is set to 0 and the alarm
		// player ends.
		tapDial(15, -80);
		assertEquals(0, SpeedLimitAlertView.speed);
		assertEquals(State.END, alarm());
	}

	@Test
	public void beforeTheFirstFixTheDialAsksToWait() {
		// No fix yet, so the tap leaves the limit at 0 and shows a wait dialog.
		tapDial(80, 0);
		assertEquals(0, SpeedLimitAlertView.speed);
		assertEquals("等待定位中，请稍候...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
