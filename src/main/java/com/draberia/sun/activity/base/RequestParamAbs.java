/*
 * Mutable implementation of RequestParam. Setters fill the public fields and the getters read them
 * back. getAction joins namespace and method, and getParams creates the parameter map on first
 * use. Requests are cancelable unless setmCancleable(false) is called.
 */
package com.draberia.sun.activity.base;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public abstract class RequestParamAbs implements RequestParam {
	
	public Context mContext;
	
	public Handler mHandler;
	
	public String mProgressTitle;
	
	public String mProgressText;
	
	/**
	 * Defaults to true, so getCancelable reports true until set otherwise.
	 */
	public boolean mCancleable = true;
	
	public Object mTag;
	
	/**
	 * Package-private. It is filled only through setmParams or by getParams when it is still null.
	 */
	HashMap<String,Object> mParams;
	
	public String mUrl;
	
	public String mNamespace;
	
	public String mMethod;
	
	public String mReqCode;
	
	public int mRequestID;
	
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public void setmNamespace(String mNamespace) {
		this.mNamespace = mNamespace;
	}
	
	public void setmMethod(String mMethod) {
		this.mMethod = mMethod;
	}

	public void setmReqCode(String reqCode)
	{
		mReqCode = reqCode;
	}
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setmRequestID(int mRequestID) {
		this.mRequestID = mRequestID;
	}

	/**
	 * Keeps the caller's map object itself, so entries the caller adds later are visible through
	 * getParams.
	 */
	public void setmParams(HashMap<String, Object> mParams) {
		this.mParams = mParams;
	}

	public void setmProgressTitle(String mProgressTitle) {
		this.mProgressTitle = mProgressTitle;
	}

	public void setmProgressText(String mProgressText) {
		this.mProgressText = mProgressText;
	}
	
	

	public void setmCancleable(boolean cancle) {
		this.mCancleable = cancle;
	}

	public void setTag(Object object)
	{
		mTag = object;
	}

	@Override
	public Object getTag() {
		return mTag;
	}
	
	
	@Override
	public boolean getCancelable() {
		return mCancleable;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}
	
	public String getNamespace() {
		return mNamespace;
	}
	
	public String getMethod() {
		return mMethod;
	}

	/**
	 * Built with string concatenation: namespace "svc" and method "login" give "svc/login". An
	 * unset field shows up as the text "null", for example "null/login".
	 */
	@Override
	public String getAction() {
		return mNamespace+"/"+mMethod;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public int getRequestID() {
		return mRequestID;
	}

	@Override
	public String getTitle() {
		return mProgressTitle;
	}

	@Override
	public String getProgressText() {
		return mProgressText;
	}

	@Override
	public String getReqCode() {
		return mReqCode;
	}
	
	/**
	 * Never returns null. With no map set, it stores and returns a new empty HashMap. The same map
	 * is returned on each later call, so callers can put entries into the result and they stay in
	 * this request.
	 */
	@Override
	public HashMap<String, Object> getParams() {
		if(mParams != null)
		{
			return mParams;
		}
		else
		{
			mParams = new HashMap<String, Object>();
			return mParams;
		}
	}
}
