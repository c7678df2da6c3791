/*
 * Hosts the plugin's three tabs, switched through a radio group, and holds the payment result to
 * hand back. setPayResult stores the gateway's answer. returnToMerchant packs that answer with the
 * order identity from UserSession into a Pay message and returns its XML to the caller as the xml
 * extra. The static instance lets the tab activities reach the shared title bar.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.Pay;

import unnamed.PluginRequests;
import unnamed.UserSession;

/**
 * 插件主界面: 支付, 账户, 银行卡三个标签页; 退出时把结果报文交回商户 (xml, byte[])
 */
public class IndexActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Set at the very start of onCreate, before the tabs are added, so the tab activities created
	 * afterwards can use it.
	 */
	public static IndexActivity instance;
	public TextView maintitle;
	public View mainbackbutton;
	public RadioGroup main_radio;
	// 交回商户的结果, 支付前为未支付
	private String respCode = "9999";
	private String respDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(PluginLink.getLayoutupomp_lthj_main());
		maintitle = (TextView) findViewById(PluginLink.getIdupomp_lthj_maintitle());
		mainbackbutton = findViewById(PluginLink.getIdupomp_lthj_mainbackbutton());
		main_radio = (RadioGroup) findViewById(PluginLink.getIdupomp_lthj_main_radio());
		respDesc = getString(PluginLink.getStringupomp_lthj_paylose());

		TabHost tabHost = getTabHost();
		// These tab tags must match the strings used in onCheckedChanged.
		tabHost.addTab(tabHost.newTabSpec("trade_tab").setIndicator(getString(PluginLink.getStringupomp_lthj_main_tradeManage()))
				.setContent(new Intent(this, TradeManagerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("account_tab").setIndicator(getString(PluginLink.getStringupomp_lthj_main_accountManage()))
				.setContent(new Intent(this, AccountManagerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("bank_tab").setIndicator(getString(PluginLink.getStringupomp_lthj_main_bankManage()))
				.setContent(new Intent(this, BankManagerActivity.class)));
		main_radio.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id other than the three radio buttons leaves the current tab unchanged.
		if (checkedId == PluginLink.getIdupomp_lthj_radio_button0()) {
			getTabHost().setCurrentTabByTag("trade_tab");
		} else if (checkedId == PluginLink.getIdupomp_lthj_radio_button1()) {
			getTabHost().setCurrentTabByTag("account_tab");
		} else if (checkedId == PluginLink.getIdupomp_lthj_radio_button2()) {
			getTabHost().setCurrentTabByTag("bank_tab");
		}
	}

	/** 网关的支付应答 */
	public void setPayResult(String respCode, String respDesc) {
		this.respCode = respCode;
		this.respDesc = respDesc;
	}

	/** 退出插件: 结果报文 (商户订单号, 应答码 0000 为已支付) 交回商户 */
	public void returnToMerchant() {
		UserSession session = UserSession.getInstance();
		// Only the order identity and the result are set. toXml omits null fields, so the other
		// Pay elements are absent from the returned XML.
		Pay result = new Pay();
		result.merchantId = session.merchantId;
		result.merchantOrderId = session.merchantOrderId;
		result.merchantOrderTime = session.merchantOrderTime;
		result.merchantOrderAmt = session.merchantOrderAmt;
		result.respCode = respCode;
		result.respDesc = respDesc;
		try {
			// If toXml throws, no result is set but the activity still finishes, so the caller
			// gets Android's default RESULT_CANCELED with no data.
			setResult(RESULT_OK, new Intent().putExtra("xml", result.toXml()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handed to PluginRequests; returning true keeps the default
		// finish from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PluginRequests.handleBackKey(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
