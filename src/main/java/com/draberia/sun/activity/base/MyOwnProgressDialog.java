/*
 * Progress dialog whose onKeyDown consumes every key, back included, so no key press can close it.
 */
package com.draberia.sun.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 自定义一个屏蔽后退键的等待条
 */
public class MyOwnProgressDialog extends ProgressDialog {

	public MyOwnProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
