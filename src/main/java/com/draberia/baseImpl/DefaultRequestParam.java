/*
 * Concrete RequestParamAbs whose constructors only set the context and, optionally, the Handler to
 * which DefaultRequestTask posts results.
 */
package com.draberia.baseImpl;

import android.content.Context;
import android.os.Handler;

import com.draberia.sun.activity.base.RequestParamAbs;

public class DefaultRequestParam extends RequestParamAbs  {
	
	public DefaultRequestParam(Context context)
	{
		setmContext(context);
	}
	
	public DefaultRequestParam(Context context, Handler handler)
	{
		setmContext(context);
		setmHandler(handler);
	}
	
	public DefaultRequestParam()
	{
		
	}
	
}
