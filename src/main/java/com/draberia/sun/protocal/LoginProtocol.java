/*
 * Login protocol. It sends the caller's string as is, stores ret.body.CUSTID from the reply in the
 * shared Constants.CUSTID, and returns that value.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;
import com.draberia.sun.json.base.Parse;

import org.json.JSONObject;

public class LoginProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		
        return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_LOGIN_PID;
	}

	@Override
	public String parseData(String netDataStr) {
		super.parseData(netDataStr);
		JSONObject retObject = parse.popJSONObject("ret");
		// Each level is wrapped in a new Parse built from its JSON text, so the pop helpers can
		// reach the nested body.
		Parse retparse=new Parse(retObject.toString());
		JSONObject bodyOjbect=retparse.popJSONObject("body");
		Parse bodyparse=new Parse(bodyOjbect.toString());
		Constants.CUSTID=bodyparse.popString("CUSTID");
		return Constants.CUSTID;
	}

	
}
