/*
 * Shows the first-use guide as three pages in a ViewFlipper and moves through them one tap at a
 * time. After the last page a tap opens MainActivity and closes the guide.
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ViewFlipper;

import com.draberia.sun.R;

/**
 * 第一次使用时的引导页: 点击翻到下一页, 最后一页之后进入首页
 */
public class TeachActivity extends Activity implements View.OnClickListener {
	private ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teach_activity);
		flipper = (ViewFlipper) findViewById(R.id.scr_teach);
		LayoutInflater inflater = LayoutInflater.from(this);
		flipper.addView(inflater.inflate(R.layout.teach1, null));
		flipper.addView(inflater.inflate(R.layout.teach2, null));
		flipper.addView(inflater.inflate(R.layout.teach3, null));
		flipper.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With three pages the indices run 0 to 2: taps on pages 0 and 1 flip forward, and a tap
		// on page 2 opens MainActivity.
		if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
			flipper.showNext();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
