package com.draberia.implRespHandler;

import android.os.Message;

import com.draberia.async.AsyncAbsHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public abstract class ProgressMessageHandler extends AsyncAbsHttpResponseHandler {
	/**
	 * Progress message code; it must not match any other code the parent handles.
	 */
	protected static final int PROGRESS_MESSAGE = 6;

	/**
	 * 提供给子类来进行重写，该方法将会在进度改变时进行回调 Notified when the file transfer is progress,
	 * should not be call frequently.
	 * 
	 * @param downloadedSize
	 *            current size of transfer file.
	 * @param totalSize
	 *            total size of the file.
	 */
	public void onProgress(long downloadedSize, long totalSize) {
	}

	public void onSuccess(String response) {
	}

	/**
	 * 发送进度消息的，Notifies callback of the state of download progress
	 * 
	 * @param progressSize
	 *            The size of download
	 * @param totalSize
	 *            The size of the total file
	 */
	public void sendProgressMessage(long progressSize, long totalSize) {
		// The message is built but handled at once on the calling thread, not queued.
		Message msg = this.obtainMessage(PROGRESS_MESSAGE, new ProgressValue(
				progressSize, totalSize));
		// onProgress therefore runs on whatever thread calls sendProgressMessage.
		this.handleMessage(msg);
	}

	protected void handleMessage(Message msg) {
		if (msg.what == PROGRESS_MESSAGE) {
			ProgressValue progressValue = (ProgressValue) msg.obj;
			onProgress(progressValue.getDownloadedSize(),progressValue.getTotalSize());
		} else if (msg.what == SUCCESS_MESSAGE) {
			// The success payload must be a String, as handleSuccessMessage sends; subclasses
			// sending other types override this method.
			onSuccess((String) msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		String responseBody = null;
		try {
			// Reads the whole body into memory; the charset falls back to ISO-8859-1 when none is
			// declared.
			responseBody = EntityUtils.toString(response);
			sendSuccessOKMessage(responseBody);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			this.sendFailureMessage(e, e.getMessage());
		}
	}
}
