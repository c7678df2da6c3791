/*
 * Feeds GPS speed to a SpeedLimitAlertView through that view's static fields. Each fix sets
 * mIsHasGPSPoint and sets nowspeed in km/h. Because these fields are static, the view shares them
 * and does not receive them as arguments. onDestroy stops location updates, calls stopMedia, and
 * interrupts the view's thread. It then resets speed, nowspeed and the GPS flag, so the next
 * instance does not inherit the old values.
 */
package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.draberia.sun.R;

/** 限速提醒: speed-limit alarm, the GPS speed (km/h) shown and checked by SpeedLimitAlertView. */
public class SpeedLimitAlertActivity extends Activity implements LocationListener {
	private SpeedLimitAlertView speedView;
	private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.speedlimit);
		speedView = new SpeedLimitAlertView(this);
		((ViewGroup) findViewById(R.id.speedview)).addView(speedView);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks for GPS fixes about every 1000 ms with no minimum distance, delivered to
		// onLocationChanged on the thread that registered, here the UI thread.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		SpeedLimitAlertView.mIsHasGPSPoint = true;
		// getSpeed is in metres per second, and multiplying by 3.6 converts to km/h: for example,
		// 13 m/s gives 46.8, which rounds to 47.
		SpeedLimitAlertView.nowspeed = Math.round(location.getSpeed() * 3.6f);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onDestroy() {
		// Updates are removed first so that no later fix writes the static fields again after they
		// are reset below.
		locationManager.removeUpdates(this);
		speedView.stopMedia();
		speedView.thread.interrupt();
		// The shared statics outlive this activity; without this reset, a new instance would start
		// with the previous speed and GPS flag.
		SpeedLimitAlertView.speed = 0;
		SpeedLimitAlertView.nowspeed = 0;
		SpeedLimitAlertView.mIsHasGPSPoint = false;
		super.onDestroy();
	}
}
