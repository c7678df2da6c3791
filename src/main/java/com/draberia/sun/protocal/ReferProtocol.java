/*
 * Refer protocol. The request string is passed through unchanged, and after the base parse of the
 * reply null is always returned.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

public class ReferProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		
        return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_REFER_PID;
	}

	@Override
	public String parseData(String netDataStr) {
		super.parseData(netDataStr);
		return null;
	}

	
}
