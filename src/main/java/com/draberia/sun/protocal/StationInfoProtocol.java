/*
 * Turns the reply's ret.body.list into StationInfoBean entries in list order, copying six string
 * fields for each. The request is the caller's string unchanged.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.bean.StationInfoBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationInfoProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {
		return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_STATIONINFO_ID;
	}

	@Override
	public List<StationInfoBean> parseData(String netDataStr) {
		super.parseData(netDataStr);
		JSONObject object = parse.popJSONObject("ret");
		try {
			JSONArray array = object.getJSONObject("body").getJSONArray("list");
			// Built inside the try. A missing key in any entry throws JSONException, and null is
			// returned instead of the entries read so far.
			List<StationInfoBean> info = new ArrayList<StationInfoBean>();
			for(int i = 0 ; i < array.length(); i++){
				StationInfoBean siBean = new StationInfoBean();
				JSONObject obj = (JSONObject)array.get(i);
				siBean.message = obj.getString("message");
				siBean.id = obj.getString("id");
				siBean.stauts = obj.getString("stauts");
				// effectiveDate is read as a required key, so an entry without it fails the whole
				// parse.
				siBean.effectiveDate = obj.getString("effectiveDate");
				siBean.createDate = obj.getString("createDate");
				siBean.titleName = obj.getString("titleName");
				info.add(siBean);
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
