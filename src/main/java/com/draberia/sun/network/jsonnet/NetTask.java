/*
 * One request bound to a protocol, its parameters and an endpoint. sendRequest packs the
 * parameters, posts them through HttpConnect, and records retCode and retMsg from the reply's
 * ret.header. parseReply then lets the protocol decode that same text, and callResponse passes the
 * result to the subclass's onResponse. sendRequest runs off the UI thread and callResponse on it,
 * so the caller must switch threads between them.
 */
package com.draberia.sun.network.jsonnet;

import android.content.Context;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import org.json.JSONObject;

/**
 * 一次业务请求: 协议打包参数后POST到 服务器地址 + endpoint,
 * 应答 {"ret":{"header":{"retCode":..,"retText":..},"body":{..}}} 由协议解析后交给onResponse
 */
public abstract class NetTask {
	/** 推送服务器地址, 可用系统属性 mqtt.host 指定 */
	public static String MQTT_HOST = System.getProperty("mqtt.host", "tcp://app.insurer.example:1883");

	/** 应答码: "0"或""为成功 */
	public String retCode = "";
	/** 应答提示文字 */
	public String retMsg;

	private AbstractAppProtocal mProtocal;
	private String mParams;
	private String mEndpoint;

	public NetTask(AbstractAppProtocal protocal, String params, String endpoint) {
		mProtocal = protocal;
		mParams = params;
		mEndpoint = endpoint;
	}

	/**
	 * 请求结果, 在UI线程调用
	 */
	protected abstract void onResponse(NetTask task, Object result);

	/**
	 * 发送请求并取出应答头, 在非UI线程调用
	 * @return 应答文本, 网络失败时返回""
	 */
	public String sendRequest(Context context) {
		// Resetting first keeps a reused task from carrying an earlier reply's code. A failed
		// network call leaves retCode "", which isSuccess counts as success.
		retCode = "";
		retMsg = "";
		String body = mProtocal.packData(mParams);
		// This HttpConnect has no Handler set, so a failed post only logs and returns "".
		String reply = new HttpConnect(context).postConnect(mEndpoint, body);
		if (reply == null || reply.equals("")) {
			return "";
		}
		try {
			// A reply that lacks ret or header, or is not JSON at all, keeps the "" defaults;
			// parse errors are printed, not thrown.
			JSONObject ret = new JSONObject(reply).optJSONObject(ProtocalCommon.RETUREN_RET);
			JSONObject header = ret == null ? null : ret.optJSONObject(ProtocalCommon.RETUREN_HEADER);
			if (header != null) {
				retCode = header.optString(ProtocalCommon.RETUREN_CODE_KEY, "");
				retMsg = header.optString(ProtocalCommon.RETUREN_MSG_KEY, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;
	}

	public boolean isSuccess() {
		// For example, retCode "0" or "" is success, while "1" or "-1" is not.
		return "".equals(retCode) || "0".equals(retCode);
	}

	/**
	 * 用协议解析应答
	 */
	public Object parseReply(String reply) {
		return mProtocal.parseData(reply);
	}

	/**
	 * 把结果交给onResponse, 在UI线程调用
	 */
	public void callResponse(Object result) {
		onResponse(this, result);
	}
}
