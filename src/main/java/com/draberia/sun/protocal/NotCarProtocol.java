/*
 * Protocol for the non-car request. The request string goes out unchanged, and the reply is read
 * down to ret.header, but nothing from it is returned.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;
import com.draberia.sun.json.base.Parse;

import org.json.JSONObject;

public class NotCarProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		
        return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_NOTCAR_ID;
	}

	@Override
	public String parseData(String netDataStr) {
		super.parseData(netDataStr);
		JSONObject retObject = parse.popJSONObject("ret");
		Parse retparse=new Parse(retObject.toString());
		JSONObject headerObject=retparse.popJSONObject("header");
		Parse headerparse=new Parse(headerObject.toString());
		// Always null, so callers cannot use the result to tell one reply from another.
		return null;
	}

	
}
