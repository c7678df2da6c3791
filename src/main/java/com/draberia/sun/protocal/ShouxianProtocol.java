/*
 * Passes the request string through unchanged and returns the reply's ret.body JSONObject as is,
 * leaving its meaning to the caller.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import org.json.JSONObject;

public class ShouxianProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {
		return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_SHOUXIAN_ID;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		// Stays null if reading ret or body fails for any reason; the exception is only logged.
		JSONObject body = null;
		try {
			JSONObject object = parse.popJSONObject("ret");
			body = object.getJSONObject("body");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return body;
	}

}
