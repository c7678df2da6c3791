/*
 * Hands the raw HTTP entity to onSuccess: the success step forwards the entity unread, and
 * handleMessage casts the payload back before calling it.
 */
package com.draberia.implRespHandler;

import android.os.Message;

import com.draberia.async.AsyncAbsHttpResponseHandler;

import org.apache.http.HttpEntity;

public class HttpEntityMessageHandler extends AsyncAbsHttpResponseHandler {

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		sendSuccessOKMessage(response);// 成功回调
	}

	public void onSuccess(HttpEntity response) {
	}

	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) {
			onSuccess((HttpEntity) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}
}
