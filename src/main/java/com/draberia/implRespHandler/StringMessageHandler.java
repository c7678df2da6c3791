/*
 * Reads the whole response body into a string and passes it to onSuccess, turning parse or I/O
 * errors into failure messages.
 */
package com.draberia.implRespHandler;

import android.os.Message;
import android.util.Log;

import com.draberia.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * 子类需要重写该方法以执行业务逻辑
 */
public class StringMessageHandler extends AsyncAbsHttpResponseHandler {
	public void onSuccess(String response) {
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) {
			onSuccess((String) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		String responseStr = null;
		try {
			// Without a charset argument, EntityUtils uses the entity's declared charset and falls
			// back to ISO-8859-1, unlike the JSON handler's fixed UTF-8.
			responseStr = EntityUtils.toString(response);
			Log.i("TAG", "Return JSON String: " + responseStr);
			sendSuccessOKMessage(responseStr);
		} catch (ParseException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		}

	}
}
