/*
 * Builds a request header from a transaction name such as Init.Req, the plugin SDK version, and
 * the session number held at the moment of the call.
 */
package com.unionpay.upomp.lthj.plugin.model;

import android.content.Context;

import unnamed.PluginConstants;
import unnamed.SessionHolder;

/**
 * 报文头: 交易名称, 插件版本, 初始化得到的会话号
 */
public class HeadData {
	public String application;
	public String version;
	public String session;

	public static HeadData createHeadData(String application, Context context) {
		HeadData headData = new HeadData();
		headData.application = application;
		headData.version = PluginConstants.sdkVersion;
		headData.session = SessionHolder.sessionId;
		return headData;
	}
}
