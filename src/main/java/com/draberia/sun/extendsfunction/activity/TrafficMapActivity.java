/*
 * Opens a fixed traffic-map page in a full-screen WebView with JavaScript enabled; no
 * WebViewClient is set, so the system may hand link taps to an outside browser.
 */
package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.draberia.sun.R;

/** 实时路况: live traffic, the insurer's page in traffic_webview. */
public class TrafficMapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since a window feature cannot be requested after content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_now);
		WebView webView = (WebView) findViewById(R.id.traffic_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://app.insurer.example/cpmap/TrafficMap");
	}
}
