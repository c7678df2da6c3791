/*
 * Pairs the RequestMethod that performs a call with the RequestParamAbs describing it, the type
 * RequestTaskAbs passes to doTask.
 */
package com.draberia.sun.activity.base;

public class RequestTaskParam {
	
	public RequestMethod mRequestMethodInterface;
	
	public RequestParamAbs mRequestParam;

	public void setRequestMethod(RequestMethod request) {
		mRequestMethodInterface = request;
	}
	
	public RequestMethod getRequestMethod() {
		return mRequestMethodInterface;
	}
	
	public void setRequestParam(RequestParamAbs param) {
		mRequestParam = param;
	}
	
	public RequestParamAbs getRequestParam() {
		return mRequestParam;
	}

}
