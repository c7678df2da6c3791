/*
 * Nearby search: a keyword typed into search_text is sent with the current GPS position to a web
 * page shown in around_webview, and the page can ask the app to dial a place's phone. GPS updates
 * keep the location field current from onCreate until onDestroy. onEditorAction searches only once
 * a fix exists. The page's call goes through the "AroundSearch" JavaScript bridge to call(), which
 * shows a chooser and dials the chosen number.
 */
package com.draberia.sun.extendsfunction.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.extendsfunction.data.AroundInfoPhone;

/**
 * 周边搜索: the keyword typed in search_text is searched around the GPS position by the insurer's page in
 * around_webview; the page calls AroundSearch.call("电话1,电话2") to dial a place's number.
 */
public class AroundSearchActivity extends BaseActivity implements LocationListener, TextView.OnEditorActionListener {
	private WebView webView;
	private LocationManager locationManager;
	private Location location;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.around_search);
		((EditText) findViewById(R.id.search_text)).setOnEditorActionListener(this);
		webView = (WebView) findViewById(R.id.around_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Object() {// 页面只拿到call, 拿不到Activity
			@JavascriptInterface
			public void call(String phones) {
				AroundSearchActivity.this.call(phones);
			}
		}, "AroundSearch");
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Updates at most once per second with no minimum distance; location stays null until the
		// first GPS fix.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	/** 键盘的搜索键 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A hardware Enter key reports both down and up; only down searches, and up is consumed so
		// one press searches once. IME actions arrive with a null event.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		// Before the first fix the search is not sent and a waiting toast is shown instead.
		if (location == null) {
			showToast("等待定位中，请稍候...", Toast.LENGTH_SHORT);
		} else {
			webView.loadUrl("http://app.insurer.example/cpmap/AroundSearch?keyword=" + Uri.encode(v.getText().toString())
					+ "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude());
		}
		return true;
	}

	/** 页面调用: 选择一个电话拨打 */
	public void call(String phones) {
		// "110,120" gives two choices; a string with no comma gives a single choice.
		final String[] items = phones.split(",");
		final AroundInfoPhone info = new AroundInfoPhone(items);
		// Bridge methods run on a WebView background thread, so the dialog is built on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AroundSearchActivity.this).setTitle("拨打电话")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_CALL dials right away instead of opening the dialer, and
								// needs the CALL_PHONE permission; the number comes from
								// AroundInfoPhone by the tapped index.
								startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + info.getPhone(which))));
							}
						}).show();
			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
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
		// Without this the LocationManager keeps GPS running and holds on to the destroyed
		// activity.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
}
