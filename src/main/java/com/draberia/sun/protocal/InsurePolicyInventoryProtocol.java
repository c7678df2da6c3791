/*
 * Protocol for a policy inventory request. The caller's request string goes out unchanged, and the
 * reply is reduced to the retCode string found in ret.header.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import org.json.JSONException;
import org.json.JSONObject;

public class InsurePolicyInventoryProtocol extends AbstractAppProtocal {
	
	InsureActivity proContext;

	@Override
	public String packData(Object obj) {
        return (String)obj;

	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_INSURE_POLICY_INVENTORY_ID;
	}

	@Override
	public String parseData(String netDataStr) {
		// The base parse runs first; the lines below read the "ret" object through the inherited
		// parse.
		super.parseData(netDataStr);
		Log.d("入库返回信息",netDataStr);
		JSONObject retJO;
		// Starts empty, so a JSONException while reading header or retCode returns "" instead of
		// throwing.
		String retCode = "";
		try {
			retJO = parse.popJSONObject("ret");
			JSONObject header =  retJO.getJSONObject("header");
			retCode = header.getString("retCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retCode;
		
	}
    
}
