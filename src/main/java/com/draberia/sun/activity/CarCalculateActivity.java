package com.draberia.sun.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 车险试算: car insurance quick quote. */
public class CarCalculateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_insurance_calculation_activity);
	}
}
