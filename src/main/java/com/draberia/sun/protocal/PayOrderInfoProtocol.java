/*
 * Reads a payment order reply into three lists of {text, value} pairs, taken from the
 * insuredUserInfo, holderUserInfo and baseInfo arrays under ret.body. When parsing succeeds, the
 * outer list holds these three lists in that fixed order, so callers index it by position.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderInfoProtocol extends AbstractAppProtocal {

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_PAY_ORDER_INFO_ID;
	}

	@Override
	public String packData(Object obj) {
        return (String)obj;
	}

	@Override
	public List<List<String[]>> parseData(String netDataStr) {
		super.parseData(netDataStr);
		// On a JSONException the error is logged and this outer list comes back empty, so callers
		// must check its size before indexing.
		List<List<String[]>> userInfoList = new ArrayList<>();
		try {
			List<String[]> insuredList = new ArrayList<>();
			List<String[]> holderList = new ArrayList<>();
			List<String[]> baseList = new ArrayList<>();
			JSONObject retJO = parse.popJSONObject("ret");
			JSONObject header =  retJO.getJSONObject("header");
			JSONObject body = retJO.getJSONObject("body");
			JSONArray insuredUserInfo = body.getJSONArray("insuredUserInfo");//被保人信息
			JSONArray holderUserInfo = body.getJSONArray("holderUserInfo");//投保人信息
			JSONArray baseInfo = body.getJSONArray("baseInfo");//基本信息

			int jLength = insuredUserInfo.length();
			for (int i = 0; i < jLength; i++) {
				JSONObject JO = insuredUserInfo.getJSONObject(i);
				String value = JO.getString("value");
				String text = JO.getString("text");
				// Text comes first and value second, the reverse of the order they are read. For
				// example, {"text":"Amount","value":"100"} becomes ["Amount","100"].
				String[] str = {text,value};
				insuredList.add(str);
			}
			jLength = holderUserInfo.length();
			for (int i = 0; i < jLength; i++) {
				JSONObject JO = holderUserInfo.getJSONObject(i);
				String value = JO.getString("value");
				String text = JO.getString("text");
				String[] str = {text,value};
				holderList.add(str);
			}
			jLength = baseInfo.length();
			for (int i = 0; i < jLength; i++) {
				JSONObject JO = baseInfo.getJSONObject(i);
				String value = JO.getString("value");
				String text = JO.getString("text");
				String[] str = {text,value};
				baseList.add(str);
			}

			userInfoList.add(insuredList);
			userInfoList.add(holderList);
			userInfoList.add(baseList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfoList;
	}

}
