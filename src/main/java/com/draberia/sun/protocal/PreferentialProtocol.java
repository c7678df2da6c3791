/*
 * Parses the reply's ret.body.productLists into PreferentialBean coupon entries in order, copying
 * image URL, title, description and code for each. The request is the caller's string unchanged.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.bean.PreferentialBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferentialProtocol extends AbstractAppProtocal{

	@Override
	public String packData(Object obj) {
		return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_PREFERENTIAL_ID;
	}

	@Override
	public List<PreferentialBean> parseData(String netDataStr) {
		super.parseData(netDataStr);
		JSONObject object = parse.popJSONObject("ret");
		try {
			JSONArray array = object.getJSONObject("body").getJSONArray("productLists");
			List<PreferentialBean> info = new ArrayList<PreferentialBean>();
			// Each element is cast to JSONObject. Any missing key throws JSONException, and the
			// method then returns null rather than the entries read so far.
			for(int i = 0 ; i < array.length() ; i++){
				PreferentialBean preBean = new PreferentialBean();
				JSONObject obj = (JSONObject) array.get(i) ;
				preBean.imageURL = obj.getString("imageURL");
				preBean.couponTitle = obj.getString("couponTitle");
				preBean.couponDescribe = obj.getString("couponDescribe");
				preBean.couponCode = obj.getString("couponCode");
				info.add(preBean);
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
