package com.draberia.sun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draberia.sun.R;
import com.unionpay.upomp.lthj.util.PluginHelper;

/** 投保: the insurance order form, confirmation and payment (extras pro_info, isQuick). */
public class InsureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insure_activity);
	}

	/** 银联支付: 把订单报文(payMessage)交给支付插件 */
	public void pay(String xml) {
		Bundle bundle = new Bundle();
		bundle.putByteArray("xml", xml.getBytes());
		bundle.putString("action_cmd", "cmd_pay_plugin");
		bundle.putBoolean("test", false);
		PluginHelper.LaunchPlugin(this, bundle);
	}

	/** 支付插件的结果报文交给订单信息页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && data != null && data.getExtras() != null) {
			Intent intent = new Intent(this, PayOrderInfoActivity.class);
			intent.putExtras(data.getExtras());
			startActivity(intent);
		}
	}
}
