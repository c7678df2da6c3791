/*
 * Passes an HTTP response from a worker thread to the main thread. sendResponseMessage sorts the
 * response by status code. A subclass turns a successful entity into a result and posts it with
 * sendSuccessOKMessage, while failures are packed and posted here. Both kinds of message go
 * through one Handler on the main Looper, so handleMessage and onFailure run on the UI thread.
 */
package com.draberia.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * 异步Http响应处理基类: 在工作线程把响应实体转成结果(handleSuccessMessage),
 * 结果或失败通过主线程的Handler交给handleMessage
 */
public abstract class AsyncAbsHttpResponseHandler {
	/** 失败消息 */
	protected static final int FAILURE_MESSAGE = 1;
	/** 成功消息 */
	protected static final int SUCCESS_MESSAGE = 4;

	/** 为true时停止上传/下载, 由调用方设置 */
	public volatile boolean isCanced;

	/**
	 * The Handler is bound to the main Looper, so an instance can be built on any thread and its
	 * messages still arrive on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			AsyncAbsHttpResponseHandler.this.handleMessage(msg);
		}
	};

	public boolean isCanced() {
		return isCanced;
	}

	/**
	 * 在工作线程调用: 2xx的响应交给handleSuccessMessage, 其他发送失败消息
	 */
	public void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		// Codes of 300 or more count as failure. For example, a 404 has its body read as UTF-8 so
		// the server's text reaches onFailure; if that read fails, content stays null.
		if (status.getStatusCode() >= 300) {
			String content = null;
			try {
				content = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
					status.getReasonPhrase()), content);
		} else {
			handleSuccessMessage(response.getEntity());
		}
	}

	/**
	 * 子类把响应实体转成结果后调用sendSuccessOKMessage
	 */
	protected void handleSuccessMessage(HttpEntity response) {
	}

	/**
	 * 失败时在主线程回调
	 */
	public void onFailure(Throwable error, String content) {
	}

	protected void handleMessage(Message msg) {
		if (msg.what == FAILURE_MESSAGE) {
			// The payload is the array from sendFailureMessage: [0] is the exception and [1] is
			// the body text or null. This base method acts only on FAILURE_MESSAGE.
			Object[] failure = (Object[]) msg.obj;
			onFailure((Throwable) failure[0], (String) failure[1]);
		}
	}

	protected void sendSuccessOKMessage(Object result) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, result));
	}

	protected void sendFailureMessage(Throwable error, String content) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { error, content }));
	}

	protected Message obtainMessage(int what, Object obj) {
		return mHandler.obtainMessage(what, obj);
	}

	protected void sendMessage(Message msg) {
		mHandler.sendMessage(msg);
	}
}
