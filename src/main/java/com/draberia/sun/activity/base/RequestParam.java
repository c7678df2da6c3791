/*
 * Read-only view of one request: endpoint pieces, parameters, Android context and handler,
 * progress texts, tag, codes, cancel flag and id.
 */
package com.draberia.sun.activity.base;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public interface RequestParam {
	
	String getNamespace();
	
	String getMethod();
	
	HashMap<String,Object> getParams();
	
	Context getContext();
	
	Handler getHandler();
	
	String getTitle();
	
	String getProgressText();
	
	Object getTag();
	
	String getUrl();
	
	String getReqCode();
	
	String getAction();
	
	boolean getCancelable();

	int getRequestID();
}
