package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.os.Bundle;

import com.draberia.sun.R;

/** 交通法规 / 保险知识 / 云集 / 官方微博 page (extras html_name or twitter_url, title). */
public class RuleAndKnowladgeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo);
	}
}
