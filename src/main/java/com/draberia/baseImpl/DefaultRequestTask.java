/*
 * Runs a RequestMethod's web-service call as a task and turns any exception into a ReturningBean
 * with RspCode -1 and a user-facing message chosen by keywords in the exception text. The result
 * is delivered to the RequestParam's Handler as a Message whose what is the request ID. A progress
 * dialog built from the param's context, text and cancelable flag can be shown around the call;
 * its cancel button cancels the task and disconnects the method's connection. doTask must run
 * before onfinish or the cancel button, since both read the mRequestTaskParam it stores.
 */
package com.draberia.baseImpl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draberia.sun.activity.base.MyOwnProgressDialog;
import com.draberia.sun.activity.base.RequestMethod;
import com.draberia.sun.activity.base.RequestParam;
import com.draberia.sun.activity.base.RequestParamAbs;
import com.draberia.sun.activity.base.RequestTaskAbs;
import com.draberia.sun.activity.base.RequestTaskParam;
import com.draberia.sun.activity.base.ReturningBean;

public class DefaultRequestTask extends RequestTaskAbs {
	protected MyOwnProgressDialog mProgressDialog;
	protected boolean mIsShowProgressUI;
	protected RequestParam mRequestParam;
	protected RequestTaskParam mRequestTaskParam;
	
	public DefaultRequestTask(RequestParamAbs requestParam) {
		mRequestParam = requestParam;
		// The progress dialog is shown by default unless setIsShowProgressUI(false) is called.
		mIsShowProgressUI = true;
	}

	@Override
	public void setIsShowProgressUI(boolean value) {
		mIsShowProgressUI = value;
	}

	@Override
	public boolean isShowProgressUI() {
		return mIsShowProgressUI;
	}
	
	/**
	 * The flag is not read; every call asks the method to drop its connection.
	 */
	protected void setWorking(boolean isWorking)
	{
		mRequestTaskParam.getRequestMethod().cancleCall();		
	}
	
	@Override
	public ReturningBean doTask(RequestTaskParam requestTaskParam) {
		mRequestTaskParam = requestTaskParam;
		mRequestParam = requestTaskParam.getRequestParam();		
		RequestMethod requestMethod = requestTaskParam.getRequestMethod();
		// This default bean is returned when there is no method and is the one filled on failure.
		// A successful call replaces it with whatever the method returns, which may be null.
		ReturningBean retBean = new DefaultReturningBean();
		if (requestMethod != null) {
			try {
				retBean = requestMethod.CallWebService(mRequestParam);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception:" + e.getMessage());
				retBean.RspCode = -1;
				retBean.RspDesc = e.getMessage();
				// Keywords are checked in order and the first match wins. For example,
				// "SocketTimeoutException: connect timed out" contains "time", so it gets the
				// timeout text even though "socket" also matches.
				if (retBean.RspDesc != null)
				{
					if (retBean.RspDesc.toLowerCase().indexOf("time") != -1)
						retBean.RspDesc = "连接服务器发生超时，请重新尝试！";
					else if (retBean.RspDesc.toLowerCase().indexOf("pipe") != -1)
						retBean.RspDesc = "连接服务器发生异常，请重新尝试！";
					else if (retBean.RspDesc.toLowerCase().indexOf("network") != -1)
						retBean.RspDesc = "建立网络连接发生错误，检查网络设置后，请重新尝试！";
					else if (retBean.RspDesc.toLowerCase().indexOf("socket") != -1)
						retBean.RspDesc = "连接服务器发生异常，请重新尝试！";
					else if (retBean.RspDesc.toLowerCase().indexOf("route") != -1)
				        retBean.RspDesc = "检查WIFI或网络连接，请重新尝试！";
				    else if (retBean.RspDesc.toLowerCase().indexOf("host") != -1)
					    retBean.RspDesc = "检查WIFI或网络连接，请重新尝试！";
					else
						retBean.RspDesc = "发送数据发生异常，请重新尝试！";
				}
				else
				{
					// An exception with no message gets the generic connection-error text.
					retBean.RspDesc = "连接服务器发生异常，请重新尝试！";
				}
			}
		}

		return retBean;
	}
	
	@Override
	public void onfinish(ReturningBean result) {
		if (isShowProgressUI())
			dissProgressUI();
		// Reads the task param stored by doTask, so this needs doTask to have run first.
		RequestParam rp  = mRequestTaskParam.getRequestParam();
		Handler handle = rp.getHandler();
		// The request ID becomes the message's what, and the bean travels in the Bundle under
		// RET_RETURNING.
		Message message = Message.obtain(handle, rp.getRequestID());
		Bundle b = new Bundle();
		b.putParcelable(ReturningBean.RET_RETURNING, result);
		message.setData(b);
		handle.sendMessage(message);
	}

	@Override
	protected void showProgressUI() {
		try {
			mProgressDialog = new MyOwnProgressDialog(
					mRequestParam.getContext());
			if (mRequestParam.getProgressText() != null) {
				mProgressDialog
						.setMessage(mRequestParam.getProgressText());
			} else {
				mProgressDialog.setMessage("正在请求，请稍等......");
			}
			mProgressDialog.setIndeterminate(true);
			mProgressDialog
					.setCancelable(mRequestParam.getCancelable());
			// The cancel button is added only when the request is cancelable, which matches
			// setCancelable above.
			if (mRequestParam.getCancelable())
			{
				mProgressDialog.setButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Closes the dialog, cancels the task and then disconnects the SOAP
							// connection, so the blocked call ends with an exception.
							mProgressDialog.cancel();
							cancel(true);	
							setWorking(false);
						}
					});
			}
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dissProgressUI() {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	@Override
	protected void onProgress(String progress)
	{
		mProgressDialog.setMessage(progress);
	}

}
