package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 实时路况: live traffic. */
public class TrafficMapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_now);
	}
}
