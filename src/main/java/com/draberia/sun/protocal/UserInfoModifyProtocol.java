/*
 * User info modify protocol. It sends the caller's string unchanged, runs the base parse on the
 * reply and always returns null, so no reply content reaches the caller.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

public class UserInfoModifyProtocol extends AbstractAppProtocal{

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_USERINFO_MODIFY_ID;
	}

	@Override
	public String packData(Object obj) {
        return (String)obj;
	}

	@Override
	public String parseData(String netDataStr) {
		super.parseData(netDataStr);
		return null;
	}

}
