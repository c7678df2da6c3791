/*
 * Runs plugin start-up. onCreate starts a fresh UserSession, validates the merchant's order extras
 * and loads a config; if both succeed, it sends Init with the config's version. A reply carrying a
 * new config file makes it save and parse that file and send Init again. A session reply marks
 * UserSession as initialized. Each terminal outcome calls notifyLauncher. At that point
 * initMessage holds any failure reason, and UserSession.initialized tells whether a session came
 * back.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.Pay;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Base64Util;
import unnamed.BaseDataModel;
import unnamed.InitModel;
import unnamed.PluginConfig;
import unnamed.PluginConstants;
import unnamed.UserSession;

/**
 * 插件首页: 检查商户订单报文, 读取配置文件, 向网关初始化, 结束后通知启动线程 (ActivityLauncher)
 */
public class MainActivity extends Activity implements UIResponseListener {
	/**
	 * Points to the most recently created instance; it is set before any check runs.
	 */
	public static MainActivity instance;
	// 初始化未成功的原因
	public String initMessage;
	/**
	 * Replaced when an Init reply delivers a new file, and mirrored into UserSession.
	 */
	private PluginConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(PluginLink.getLayoutupomp_lthj_firstsplashland());
		// Must precede checkMerchant, which writes the order fields into
		// UserSession.getInstance().
		UserSession.newSession();
		initMessage = checkMerchant(getIntent().getExtras());
		if (initMessage == null) {
			config = loadConfig();
			// A config that failed to load or parse is caught here by its missing version.
			if (config.getConfigVersion() == null) {
				initMessage = getString(PluginLink.getStringupomp_lthj_have_no_initfile());
			}
		}
		// Any failure so far skips the gateway and wakes the launcher at once.
		if (initMessage != null) {
			notifyLauncher();
			return;
		}
		// Stored before Init so that later screens, such as the account tab's question list, read
		// this config.
		UserSession.getInstance().config = config;
		init();
	}

	/** 检查商户的订单报文, 通过时记入UserSession并返回null, 否则返回提示 */
	private String checkMerchant(Bundle bundle) {
		// Checks run in this order and the first failure wins: missing command, wrong command,
		// unparsable XML, then empty merchant id, order id and order time.
		String cmd = bundle == null ? null : bundle.getString("action_cmd");
		if (TextUtils.isEmpty(cmd)) {
			return getString(PluginLink.getStringupomp_lthj_action_cmd_Empty_prompt());
		}
		if (!"cmd_pay_plugin".equals(cmd)) {
			return getString(PluginLink.getStringupomp_lthj_action_cmd_Same_prompt());
		}
		Pay order = new Pay();
		try {
			// A missing xml extra yields a null array, and ByteArrayInputStream throws on null, so
			// that case also returns the format prompt.
			order.fromXml(bundle.getByteArray("xml"));
		} catch (Exception e) {
			return getString(PluginLink.getStringupomp_lthj_merchantXml_Format_prompt());
		}
		if (TextUtils.isEmpty(order.merchantId)) {
			return getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt());
		}
		if (TextUtils.isEmpty(order.merchantOrderId)) {
			return getString(PluginLink.getStringupomp_lthj_merchantOrderId_Empty_prompt());
		}
		if (TextUtils.isEmpty(order.merchantOrderTime)) {
			return getString(PluginLink.getStringupomp_lthj_merchantOrderTime_Empty_prompt());
		}
		UserSession session = UserSession.getInstance();
		session.merchantId = order.merchantId;
		session.merchantOrderId = order.merchantOrderId;
		session.merchantOrderTime = order.merchantOrderTime;
		// The amount is copied without a check and may be null.
		session.merchantOrderAmt = order.merchantOrderAmt;
		return null;
	}

	/** 网关下发过的配置文件, 没有时用插件自带的 */
	private PluginConfig loadConfig() {
		PluginConfig pluginConfig = new PluginConfig();
		try {
			// A config file saved from an earlier Init reply takes priority over the one bundled
			// as a raw resource.
			InputStream in = getFileStreamPath(PluginConstants.configFileName).exists() ? openFileInput(PluginConstants.configFileName)
					: getResources().openRawResource(PluginLink.getRawupomp_lthj_config());
			pluginConfig.parseConfig(NetMediator.readAll(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pluginConfig;
	}

	private void init() {
		// The request shows a progress dialog that Back cannot cancel.
		InitModel initModel = new InitModel(8193);
		initModel.setHeadData(HeadData.createHeadData("Init.Req", this));
		initModel.setMerchantId(UserSession.getInstance().merchantId);
		initModel.setConfigVersion(config.getConfigVersion());
		try {
			NetMediator.getNetMediator().request(initModel, this, true, false);
		} catch (Exception e) {
			// Errors thrown before the request thread starts, such as a serialization failure,
			// take the same failure path as transport errors.
			errorCallBack(e.toString());
		}
	}

	@Override
	public void responseCallBack(BaseDataModel response) {
		InitModel initModel = (InitModel) response;
		boolean ok = initModel.responseCode != null && Integer.parseInt(initModel.responseCode) == 0;
		// Only this branch sends another request. It leaves the progress dialog open, because the
		// next request() dismisses it before showing a new one, and it returns without notifying.
		if (ok && !initModel.isSessionConfig() && initModel.getConfigFile() != null) {
			// 网关下发了新的配置文件: 保存, 用它重新初始化
			byte[] file = Base64Util.decode(initModel.getConfigFile().getBytes(), Base64.DEFAULT);
			try {
				FileOutputStream out = openFileOutput(PluginConstants.configFileName, MODE_PRIVATE);
				out.write(file);
				out.close();
			} catch (IOException e) {
				// If saving fails, the downloaded config is still used for this run.
				e.printStackTrace();
			}
			config = new PluginConfig();
			config.parseConfig(file);
			UserSession.getInstance().config = config;
			// The second Init carries the new file's version, read from the replaced config.
			init();
			return;
		}
		NetMediator.getNetMediator().stopProgressDialog();
		// Initialized only when the code is zero and the reply is a session config; a successful
		// reply with neither a session nor a file also leaves this false.
		UserSession.getInstance().initialized = ok && initModel.isSessionConfig();
		if (!UserSession.getInstance().initialized) {
			// responseMessage is copied as is and may itself be null.
			initMessage = initModel.responseMessage;
		}
		notifyLauncher();
	}

	@Override
	public void errorCallBack(String message) {
		// NetMediator has already closed the progress dialog on this path.
		initMessage = message;
		notifyLauncher();
	}

	private void notifyLauncher() {
		synchronized (PluginHelper.lock) {
			// notify wakes a single thread waiting on PluginHelper.lock; calling it requires
			// holding the lock, hence the synchronized block.
			PluginHelper.lock.notify();
		}
	}
}
