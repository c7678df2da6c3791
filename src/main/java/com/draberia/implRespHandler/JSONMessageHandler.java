/*
 * Reads the response body as UTF-8 text, parses it into a JSON object and delivers that to
 * onSuccess; read or parse errors go out as failure messages carrying the exception's message.
 */
package com.draberia.implRespHandler;

import android.os.Message;
import android.util.Log;

import com.draberia.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONMessageHandler extends AsyncAbsHttpResponseHandler {
	public void onSuccess(JSONObject json) {
	}
	protected void handleMessage(Message msg) {
		if (msg.what == SUCCESS_MESSAGE) {
			onSuccess((JSONObject) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}
	
	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		try
		{
			String responseStr = EntityUtils.toString(response, "UTF-8");
			Log.i("json data", "Return JSON String: " + responseStr);
			JSONObject json = null;
			// A blank or whitespace-only body skips parsing and is still reported as success with
			// a null object.
			if( responseStr != null && responseStr.trim().length() > 0 ){
				// The tokener yields the first value in the text, which is cast to an object.
				json = (JSONObject)new JSONTokener(responseStr).nextValue();
			}
			sendSuccessOKMessage(json);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		}
	}
}
