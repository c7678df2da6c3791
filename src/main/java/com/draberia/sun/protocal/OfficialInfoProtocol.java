/*
 * Turns the reply's ret.body.list into OfficialInfoBean objects, one per entry in list order, each
 * with seven string fields copied. The request is the caller's string unchanged.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.bean.OfficialInfoBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialInfoProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {
		return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_OFFICIAL_ID;
	}

	@Override
	public List<OfficialInfoBean> parseData(String netDataStr) {
		super.parseData(netDataStr);
		JSONObject object = parse.popJSONObject("ret");
		try {
			JSONArray array = object.getJSONObject("body").getJSONArray("list");
			// Returned only after every entry parses. A single missing key throws JSONException,
			// and the method then returns null, not a partial list.
			List<OfficialInfoBean> info = new ArrayList<OfficialInfoBean>();
			for(int i = 0 ; i < array.length(); i++){
				OfficialInfoBean oriInfoBean = new OfficialInfoBean();
				JSONObject obj = (JSONObject)array.get(i);
				oriInfoBean.message = obj.getString("message");
				oriInfoBean.id = obj.getString("id");
				// The reply key read is "stauts", copied into the field of the same name;
				// getString throws if that key is absent.
				oriInfoBean.stauts = obj.getString("stauts");
				oriInfoBean.createDate = obj.getString("createDate");
				oriInfoBean.productName = obj.getString("productName");
				oriInfoBean.url = obj.getString("url");
				oriInfoBean.titleName = obj.getString("titleName");
				info.add(oriInfoBean);
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
