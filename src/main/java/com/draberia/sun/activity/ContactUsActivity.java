package com.draberia.sun.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 联系我们: contact page. */
public class ContactUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
	}
}
