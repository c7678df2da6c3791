/*
 * Shows this app's version name and returns to MoreActivity from the layout's back control or the
 * BACK key, finishing itself each time.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_activity);
		TextView versionname = (TextView) findViewById(R.id.tv_versionname);
		PackageInfo pinfo;
		PackageManager pm = getPackageManager();
		try {
			// The version is looked up for this app's own package; on NameNotFoundException the
			// label keeps its layout text.
			pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String versionName = pinfo.versionName;
			versionname.setText("版本: " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onBuck(View view) {
		Intent i = new Intent(this, MoreActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Only a non-repeated BACK press is handled and consumed here, so holding the key does not
	 * start MoreActivity twice; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// 按下的如果是BACK，同时没有重复
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MoreActivity.class);
			startActivity(i);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
