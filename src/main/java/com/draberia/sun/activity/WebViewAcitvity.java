/*
 * Shows a web page whose title and address come from the "title" and "url" Intent extras, with
 * JavaScript turned on.
 */
package com.draberia.sun.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

/**
 * 网页: 显示标题title, 加载网址url
 */
public class WebViewAcitvity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing the URL to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void onBuck(View view) {
		// Closing returns to whichever screen is below in the back stack.
		finish();
	}
}
