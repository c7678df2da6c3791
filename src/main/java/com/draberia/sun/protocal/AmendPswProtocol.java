/*
 * Passes the request string through unchanged, runs the base parser on the response and then
 * returns null; its only id is SYS_AMENDPSW_PID.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

public class AmendPswProtocol extends AbstractAppProtocal {
	
	@Override
	public String packData(Object ajo) {
		return (String) ajo;
	}

	@Override
	public String parseData(String respData) {
		super.parseData(respData);
		String str = null;
		return str;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_AMENDPSW_PID;
	}
}
