/*
 * Sends form-encoded POST bodies to a fixed base address plus a suffix and returns the reply as
 * UTF-8 text, with "" for any failure. On failure it also logs. If a Handler was set, a helper
 * thread waits up to one second for the calling thread to end, then sends the network-error string
 * as the message's obj, unless the Context is a finishing Activity. readAll is also used by
 * AsyncImageLoader to drain response streams.
 */
package com.draberia.sun.network.jsonnet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.draberia.sun.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器的http连接: 把参数POST到 服务器地址 + 后缀, 返回服务器的应答文本
 */
public class HttpConnect {
	private static final String TAG = "HttpConnect";
	/** 服务器地址 */
	private static final String BASE_URL = "http://app.insurer.example/cpmap/";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Supplies the error text; when it is an Activity, it also lets sendError drop the message
	 * once that activity is finishing.
	 */
	private Context mContext;
	private Handler mHandler;
	/** 1: 使用新地址; 目前新旧地址是同一台服务器 */
	private int mNewIPFlag;

	public HttpConnect(Context context) {
		mContext = context;
	}

	/**
	 * 连接失败时, 向handler发送一条obj为错误提示文字的消息
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setNewIPFlag(int flag) {
		mNewIPFlag = flag;
	}

	/**
	 * POST请求, 在非UI线程调用
	 * @param suffix 地址后缀(可带查询串), 如 "Login", "product/get?pageNum=1&pageSize=10"
	 * @param params 请求体 a=b&c=d
	 * @return 服务器应答文本, 失败时返回""
	 */
	public String postConnect(String suffix, String params) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(BASE_URL + suffix);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// A null params becomes an empty body. The byte length, not the character count, sets
			// the fixed length: for example, "a=中" is 3 characters but 5 UTF-8 bytes.
			byte[] body = (params == null ? "" : params).getBytes("UTF-8");
			// Fixed-length mode streams the body without buffering it and sends a Content-Length
			// that must equal the bytes written.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// Closing the stream ends the body; getResponseCode then completes the exchange and
			// reads the status.
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " http " + code);
				// Non-200 replies and exceptions both report the same neterr text and return "",
				// so callers cannot tell them apart.
				sendError(mContext.getString(R.string.neterr));
				return "";
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "postConnect " + suffix, e);
			sendError(mContext.getString(R.string.neterr));
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把错误提示交给handler. 先在后台等调用线程处理完""(它可能因此关闭界面并跳转),
	 * 若调用的界面已经关闭, 不再提示, 以免handler重复跳转
	 */
	private void sendError(final String text) {
		final Handler handler = mHandler;
		if (handler == null) {
			return;
		}
		// Captured here because, inside the helper thread, currentThread would return the helper
		// itself.
		final Thread caller = Thread.currentThread();
		new Thread() {
			@Override
			public void run() {
				try {
					// join returns as soon as the caller thread ends, or after one second if it is
					// still running; a long-lived caller therefore always costs the full second.
					caller.join(1000);
				} catch (InterruptedException e) {
				}
				// Only an Activity context can be checked this way; any other Context always gets
				// the message.
				if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
					return;
				}
				Message msg = handler.obtainMessage();
				msg.obj = text;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 读完输入流并关闭
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 only at end of stream, so a slow server keeps this loop going until it
		// closes the stream or the read timeout throws.
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
