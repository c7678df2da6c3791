package com.draberia.sun.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 寿险保单: a life-insurance policy (extras json, policyNo). */
public class ShouxianPolicyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouxianpolicy_activity);
	}
}
