package com.draberia.sun.protocal;

import com.draberia.sun.json.base.AbstractAppProtocal;

public class UserInfoModifyProtocol extends AbstractAppProtocal{

	@Override
	public int getPID() {
		return 0x10021;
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
