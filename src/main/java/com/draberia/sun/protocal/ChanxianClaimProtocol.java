/*
 * Copies every key of each ret.body.CLAIMINFOSLIST object into its own String map and returns the
 * maps in array order; the request string passes through unchanged.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChanxianClaimProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object ajo) {
		return (String) ajo;
	}

	@Override
	public List<Map<String, String>> parseData(String respData) {
		super.parseData(respData);
		try {
			JSONObject bodyObject = parse.popJSONObject("ret").getJSONObject("body");
			
			/*-----------------包体--------------------------*/
			//解析返回的body里面所有的内容
			JSONArray infosObj = bodyObject.getJSONArray("CLAIMINFOSLIST");
			List<Map<String, String>> ClaimList = new ArrayList<Map<String,String>>();
			for (int i = 0; i < infosObj.length(); i++) {
				Map<String,String> mapData = new HashMap<String,String>();
				JSONObject jsObj = (JSONObject) infosObj.get(i);
				// Keys are copied generically, so a field added to the response shows up in the
				// map without code changes; HashMap does not keep the JSON key order.
				Iterator<String> keys = jsObj.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					mapData.put(key, jsObj.getString(key));
				}
				ClaimList.add(mapData);
			}
			return ClaimList;
		} catch (Exception e) {
			// Any failure, including an array element that is not an object, yields null instead
			// of a partial list.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_CHANXIANCLAIM_ID;
	}
}
