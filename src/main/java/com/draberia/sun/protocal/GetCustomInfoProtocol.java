/*
 * Fills a HolderBean with the holder fields of a customer-information response when ret.body
 * contains CUSTMOBILE, and otherwise returns a blank bean. Unlike CustomerInfoProtocol, no
 * INSUREDLIST is read.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomInfoProtocol extends AbstractAppProtocal {
	
	@Override
	public int getPID() {
		return ProtocalCommon.SYS_GET_USERINFO_ID;
	}
	
	@Override
	public String packData(Object ajo) {
		return (String) ajo;
	}
	
	@Override
	public HolderBean parseData(String respData) {
		super.parseData(respData);
		
		HolderBean mBean = new HolderBean();
		// Read outside the try block, so only the JSON lookups below have their JSONException
		// rethrown unchecked.
		JSONObject retObj = parse.popJSONObject("ret");
		Log.d("retObj", retObj+"");
		try {
			// Result discarded; a response without a header fails here instead of returning a
			// blank bean.
			retObj.getJSONObject("header");
		
			JSONObject bodyObj = retObj.getJSONObject("body");
			// CUSTMOBILE gates all thirteen reads, and each of them is required once it is
			// present.
			if (bodyObj.has("CUSTMOBILE")) {
				mBean.setHolderName(bodyObj.getString("CUSTNAME"));
				mBean.setHolderIdentityNum(bodyObj.getString("IDENTITYNO"));
				mBean.setHolderIdentityType(bodyObj.getString("IDENTITYTYPE"));
				mBean.setHolderMobile(bodyObj.getString("CUSTMOBILE"));
				mBean.setHolderBirth(bodyObj.getString("CUSTBIRTH"));
				mBean.setHolderEmail(bodyObj.getString("CUSTEMAIL"));
				mBean.setHolderGender(bodyObj.getString("CUSTGENDER"));
				mBean.setHolderCityCode(bodyObj.getString("REGIONCODE"));
				mBean.setHolderCityName(bodyObj.getString("REGIONNAME"));
				mBean.setHolderProvinceCode(bodyObj.getString("PROVINCECODE"));
				mBean.setHolderProvinceName(bodyObj.getString("PROVINCENAME"));
				mBean.setHolderAddress(bodyObj.getString("ADDRESS"));
				mBean.setPostalCode(bodyObj.getString("POSTALCODE"));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);// 不返回缺项的客户资料
		}
		
		return mBean;
	}
}
