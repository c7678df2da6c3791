/*
 * Named RequestObject whose children live in a mutable HashMap, which
 * DefaultRequestMethod.getSoapObject turns into nested SOAP elements.
 */
package com.draberia.baseImpl;

import com.draberia.sun.activity.base.RequestObject;

import java.util.HashMap;

public class DefaultRequestObject extends RequestObject {

	HashMap<String, Object> mHashMap = new HashMap<String, Object>();
	public DefaultRequestObject(String name) {
		super(name);
	}
	
	@Override
	public HashMap<String, Object> getHashMap() {
		return mHashMap;
	}
}
