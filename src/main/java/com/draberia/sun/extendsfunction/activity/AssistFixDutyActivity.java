package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 辅助定责: accident-liability help, a local page like the traffic rules. */
public class AssistFixDutyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// JavaScript is left disabled, so scripts in the bundled page do not run.
		webView.loadUrl("file:///android_asset/assist_fix_duty.html");
	}
}
