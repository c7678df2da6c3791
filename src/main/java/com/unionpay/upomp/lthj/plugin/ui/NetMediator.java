/*
 * One shared instance sends each request on its own thread and delivers the result on the main
 * thread, through a Handler bound to the main looper. It also owns the single dialog shown for
 * requests: showing a new one first dismisses the old. The context taken from the last Activity
 * listener is kept for later dialogs and error text. On success the listener must close the dialog
 * itself; on error it is closed before errorCallBack.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.Data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.BaseDataModel;
import unnamed.PluginConstants;
import unnamed.PluginRequests;

/**
 * 插件与支付网关的通信: 请求报文POST到网关, 应答写回同一个model后在UI线程交给listener;
 * 请求期间显示进度框, 应答后由界面关闭它或换成提示.
 */
public class NetMediator {
	private static NetMediator netMediator;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Dialog dialog;
	/**
	 * Updated only when the listener is an Activity, so otherwise an earlier request's context
	 * stays in use; it is null until some Activity has made a request.
	 */
	private Context context;

	public static synchronized NetMediator getNetMediator() {
		if (netMediator == null) {
			netMediator = new NetMediator();
		}
		return netMediator;
	}

	/**
	 * @param showDialog 显示进度框
	 * @param cancelable 进度框可用返回键关闭
	 */
	public void request(final BaseDataModel model, final UIResponseListener listener, boolean showDialog, boolean cancelable) throws Exception {
		if (listener instanceof Activity) {
			context = PluginRequests.owner((Activity) listener);
		}
		// Serialization runs on the calling thread, so a failing toXml throws out of request
		// before any dialog or thread exists.
		final Data data = model.toData();
		final byte[] body = data.toXml();
		if (showDialog && context != null) {
			stopProgressDialog();
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(PluginLink.getStringupomp_lthj_prompt_message()));
			progressDialog.setCancelable(cancelable);
			progressDialog.show();
			dialog = progressDialog;
		}
		new Thread() {
			public void run() {
				try {
					// The reply is parsed into a new object of the request's own class, which
					// needs a public no-argument constructor; elements that class lacks are
					// ignored.
					final Data reply = data.getClass().newInstance();
					reply.fromXml(post(body));
					handler.post(new Runnable() {
						public void run() {
							// Copying the reply into the same model and calling the listener both
							// run on the main thread, so the listener may touch views.
							model.fromData(reply);
							listener.responseCallBack(model);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							stopProgressDialog();
							// Every exception ends here, whether from the network, a non-200
							// status or parsing; without a context the listener gets an empty
							// message.
							listener.errorCallBack(context == null ? "" : context.getString(PluginLink.getStringupomp_lthj_server_respond_error()));
						}
					});
				}
			}
		}.start();
	}

	/** 报文POST到网关, 返回应答报文 */
	public byte[] post(byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(PluginConstants.gatewayUrl).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 becomes an IOException, so request reports it as a server
			// error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("gateway answered " + connection.getResponseCode());
			}
			return readAll(connection.getInputStream());
		} finally {
			// The connection is released whether the exchange succeeds or throws.
			connection.disconnect();
		}
	}

	/** 读完输入流并关闭 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// With a 4096-byte buffer, read returns 0 never and -1 only at the end of the stream,
			// so the loop stops exactly at the end.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/** 进度框换成自定义内容 (内容中的按钮负责关闭) */
	public void setsetProgressDialogMessage(View view) {
		stopProgressDialog();
		// Built with the view's own context owner and made non-cancelable, so only the controls
		// inside the view can close it.
		dialog = new AlertDialog.Builder(PluginRequests.owner(view.getContext())).setView(view).setCancelable(false).show();
	}

	/** 进度框换成提示 */
	public void setProgressDialogMessage(String message) {
		stopProgressDialog();
		// Uses the context kept from the last Activity request; pressing a button with a null
		// listener still closes the dialog.
		dialog = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), null).show();
	}

	public void stopProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so the next call starts with no dialog.
		dialog = null;
	}
}
