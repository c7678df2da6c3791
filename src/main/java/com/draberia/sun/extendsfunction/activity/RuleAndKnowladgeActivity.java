package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.draberia.sun.R;

/** 交通法规 / 保险知识 / 云集 / 官方微博 page (extras html_name or twitter_url, title). */
public class RuleAndKnowladgeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weibo);
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_title)).setText(b.getString("title"));
		WebView webView = (WebView) findViewById(R.id.weibo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		if (b.getString("html_name") != null) {
			webView.loadUrl("file:///android_asset/" + b.getString("html_name"));
		} else {
			webView.loadUrl(b.getString("twitter_url"));
		}
	}
}
