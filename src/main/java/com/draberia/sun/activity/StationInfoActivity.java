package com.draberia.sun.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 站内信: the user's in-app messages. */
public class StationInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationinfo_activity);
	}
}
