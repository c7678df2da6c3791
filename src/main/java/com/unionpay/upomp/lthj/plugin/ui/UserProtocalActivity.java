/*
 * Shows the user protocol, read from a raw resource, in a TextView.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议 (raw/upomp_lthj_register_protocol)
 */
public class UserProtocalActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PluginLink.getLayoutupomp_lthj_userprotocal());
		try {
			// The whole resource is read through NetMediator.readAll and decoded as UTF-8; on
			// IOException the trace is printed and the text view keeps whatever the layout gave
			// it.
			InputStream in = getResources().openRawResource(PluginLink.getRawupomp_lthj_register_protocol());
			((TextView) findViewById(PluginLink.getIdupomp_lthj_textview_pro())).setText(new String(NetMediator.readAll(in), "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
