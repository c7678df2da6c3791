/*
 * Shows one titled WebView page chosen by intent extras: the "title" extra fills the header text,
 * and the page is either a bundled asset named by "html_name" or, when that extra is absent, the
 * address in "twitter_url". onBuck takes a View so a layout can use it as a click handler, and it
 * only finishes the activity.
 */
package com.draberia.sun.extendsfunction.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

/**
 * 交通法规/保险知识(本地页面html_name), 云集/官方微博(网址twitter_url), 标题title
 */
public class RuleAndKnowladgeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android refuses a window
		// feature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weibo);
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with the title and one page source.
		Bundle b = getIntent().getExtras();
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(b.getString("title"));
		WebView webView = (WebView) findViewById(R.id.weibo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing each
		// URL to an external browser.
		webView.setWebViewClient(new WebViewClient());
		if (b.getString("html_name") != null) {
			webView.loadUrl("file:///android_asset/" + b.getString("html_name"));
		} else {
			webView.loadUrl(b.getString("twitter_url"));
		}
	}

	public void onBuck(View view) {
		finish();
	}
}
