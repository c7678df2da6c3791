package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityLauncher;

/**
 * 商户调用支付插件的入口. bundle: xml (订单报文, byte[]), action_cmd, test;
 * 结果在商户的onActivityResult(1001)中, 其xml (byte[]) 为结果报文.
 */
public class PluginHelper {
	// 插件初始化结束时通知启动线程
	public static final Object lock = new Object();

	public static void LaunchPlugin(Activity activity, Bundle bundle) {
		// Returns at once; ActivityLauncher runs on a new thread, not the caller's.
		new Thread(new ActivityLauncher(activity, bundle)).start();
	}
}
