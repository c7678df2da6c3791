package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 限速提醒: speed-limit alarm. */
public class SpeedLimitAlertActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speedlimit);
	}
}
