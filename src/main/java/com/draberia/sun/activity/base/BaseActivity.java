/*
 * Base for the app's screens: runs NetTask requests on a background thread and brings their
 * outcome back to the UI thread. sendTask sends the request, then takes one of four paths: network
 * failure, success with a parsed result, a failed reply passed through when allReply is set, or an
 * error code passed to handleResopnseCodeErr. Results reach the UI through mHandler, and toasts
 * and alerts through runOnUiThread, so subclasses may update views in onResponse and in the error
 * hook.
 */
package com.draberia.sun.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.network.jsonnet.NetTask;

/**
 * 界面基类: 发送NetTask请求, 提供UI线程的Handler, 提示框
 */
public class BaseActivity extends Activity implements BaseActivityInterface, Handler.Callback {
	/**
	 * Bound to the main looper, so everything posted to it runs on the UI thread whichever thread
	 * posts it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), this);

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * getHandler()收到的消息, 子类覆盖处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false tells the Handler the message was not consumed here.
		return false;
	}

	/**
	 * 发送请求, 成功时在UI线程调用task.onResponse, 失败时调用handleResopnseCodeErr
	 */
	public void sendTask(NetTask task) {
		sendTask(task, false);
	}

	/**
	 * 发送请求, 可在任何线程调用
	 * @param allReply true: 服务器的每个应答都交给onResponse, 由onResponse检查task.retCode
	 */
	public void sendTask(final NetTask task, final boolean allReply) {
		// Each call starts a new thread, because sendRequest blocks until the server answers.
		new Thread() {
			@Override
			public void run() {
				String reply = task.sendRequest(BaseActivity.this);
				// An empty reply counts as a network failure: only a toast is shown, and neither
				// onResponse nor the error hook is called.
				if (reply.equals("")) {
					showToast(getString(R.string.neterr), Toast.LENGTH_SHORT);
					return;
				}
				// isSuccess reflects the reply just read by sendRequest, so this check must come
				// after it.
				if (task.isSuccess()) {
					final Object result;
					try {
						result = task.parseReply(reply);
					} catch (RuntimeException e) {
						e.printStackTrace();
						showToast("数据解析失败，请稍后再试", Toast.LENGTH_SHORT);
						return;
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							task.callResponse(result);
						}
					});
				} else if (allReply) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							task.callResponse(null);
						}
					});
				} else {
					int code;
					try {
						// A non-numeric retCode, e.g. "E01", becomes -1, so the default message
						// would read "请求失败(-1)".
						code = Integer.parseInt(task.retCode);
					} catch (NumberFormatException e) {
						code = -1;
					}
					final int errCode = code;
					final String errMsg = task.retMsg;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							handleResopnseCodeErr(errCode, errMsg);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 服务器返回错误码时调用(UI线程), 默认提示错误信息
	 */
	public void handleResopnseCodeErr(int errCode, String errMsg) {
		// A null or empty server message is replaced by the code, e.g. code 500 gives "请求失败(500)".
		if (errMsg == null || errMsg.equals("")) {
			errMsg = "请求失败(" + errCode + ")";
		}
		showToast(errMsg, Toast.LENGTH_SHORT);
	}

	public void showToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, duration).show();
			}
		});
	}

	public void showAlert(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(BaseActivity.this)
						.setTitle(R.string.tips)
						.setMessage(text)
						.setPositiveButton(R.string.ok, null)
						.show();
			}
		});
	}
}
