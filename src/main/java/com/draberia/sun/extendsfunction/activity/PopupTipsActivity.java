/*
 * Shows an update prompt with the "tips" text. OK opens UpdateActivity with the "update_url"
 * extra, and the activity closes on every outcome: OK, Cancel, or dismissing the dialog.
 */
package com.draberia.sun.extendsfunction.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.draberia.sun.R;
import com.draberia.sun.update.UpdateActivity;

/**
 * 版本更新提示: 显示提示文字(tips), 确定后进入下载界面下载update_url
 */
public class PopupTipsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the dialog is built so the OK listener can pass it on; a missing extra
		// passes null.
		final String updateUrl = getIntent().getStringExtra("update_url");
		new AlertDialog.Builder(this)
				.setTitle(R.string.tips)
				.setMessage(getIntent().getStringExtra("tips"))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(PopupTipsActivity.this, UpdateActivity.class);
						intent.putExtra(UpdateActivity.EXTRA_URL, updateUrl);
						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Back or an outside tap cancels the dialog; finishing here keeps an empty
					// activity from staying on screen.
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
