package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 周边搜索: nearby search. */
public class AroundSearchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_search);
	}
}
