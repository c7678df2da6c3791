/*
 * Delivers the response body as its live input stream to onSuccess, sending a failure message if
 * the content can't be obtained.
 */
package com.draberia.implRespHandler;

import android.os.Message;

import com.draberia.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StreamMessageHandler extends AsyncAbsHttpResponseHandler {
	public void onSuccess(InputStream response) {
	}

	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) {
			onSuccess((InputStream) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		try {
			// The stream is neither read nor closed here; that is left to onSuccess.
			sendSuccessOKMessage(response.getContent());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		}
	}

}
