package com.draberia.sun.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 投保: the insurance order form, confirmation and payment (extras pro_info, isQuick). */
public class InsureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insure_activity);
	}
}
