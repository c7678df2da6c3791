/*
 * Named request payload: subclasses build the key-value HashMap, and getName returns the name
 * given to the constructor.
 */
package com.draberia.sun.activity.base;

import java.util.HashMap;

public abstract class RequestObject {
		
	protected String mName;
		
	public RequestObject(String objectName) {
		this.mName = objectName;
	}

	public abstract HashMap<String,Object> getHashMap();

	public String getName() {
		return mName;
	}
}
