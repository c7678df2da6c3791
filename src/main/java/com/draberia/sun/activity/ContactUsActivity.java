/*
 * Contact page. Both onBuck and the hardware back key open the More screen and finish this one,
 * instead of returning to the previous activity.
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.draberia.sun.R;

/** 联系我们: contact page; back leads to More. */
public class ContactUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_us);
	}

	public void onBuck(View view) {
		startActivity(new Intent(this, MoreActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events from a held key, so MoreActivity starts
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBuck(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
