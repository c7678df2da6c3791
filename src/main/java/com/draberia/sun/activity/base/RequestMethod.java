/*
 * Base for a request method. Callers give it a HandleReturning. As written here, CallWebService
 * returns null and cancleCall does nothing.
 */
package com.draberia.sun.activity.base;

public abstract class RequestMethod {
	
	
	public abstract void setHandleReturning(HandleReturning handle);
	
	public ReturningBean CallWebService(RequestParam param) throws Exception
	{
		return null;
	}
	
	public void cancleCall()
	{
		//取消网络请求
	}
}
