/*
 * Shows the life-insurance claim page for one policy in a WebView and keeps the policy JSON and
 * policy number it was started with. Every way out, meaning the policy button, the back button and
 * the back key, reopens ShouxianPolicyActivity with those same two extras.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

public class ShouxianClaimActivity extends BaseActivity {  
	private String jsonStr,bdNum;
	private Bundle b;
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouxianclaim_activity);
		// Without extras both fields stay null, the loaded URL then ends in policyNo=null, and
		// none of the exits below do anything.
		b=getIntent().getExtras();
		if (b!=null) {
			jsonStr=b.getString("json");
			bdNum=b.getString("policyNo");
		}
		WebView webView=(WebView)findViewById(R.id.wv_shouxian);
        WebSettings webSettings = webView.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        webView.addJavascriptInterface(new Object(), "AroundSearch");// 本页没有页面回调: 不把Activity交给页面
        // The policy number is appended to the query string unchanged.
        webView.loadUrl("http://app.insurer.example/cpmap/LifeClaim?policyNo="+bdNum);  
        webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
    }
    public void onPolicy(View v) { 
    	if (b!=null) {
			Intent intent = new Intent(this,ShouxianPolicyActivity.class);
			intent.putExtra("policyNo", bdNum);
			intent.putExtra("json", jsonStr);
			startActivity(intent);
			finish();
		}
	}

	public void onBuck(View v) {
		if (b!=null) {
			Intent intent = new Intent(this,ShouxianPolicyActivity.class);
			intent.putExtra("policyNo", bdNum);
			intent.putExtra("json", jsonStr);
			startActivity(intent);
			finish();
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (b!=null) {
				Intent intent = new Intent(this,ShouxianPolicyActivity.class);
				intent.putExtra("policyNo", bdNum);
				intent.putExtra("json", jsonStr);
				startActivity(intent);
				finish();
			}
			// The back key is consumed even when there are no extras, so in that case the screen
			// stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
