/*
 * Flattens a trial-quote response into one string list: for each combo in ret.body.COMBO_LIST, the
 * AMOUNT of every clause in order, followed by that combo's summed PREMIUM as text.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSimpleTrialProtocol extends AbstractAppProtocal {

	InsureActivity proContext;

	@Override
	public String packData(Object ajo) {
		return (String) ajo;
	}

	@Override
	public List<String> parseData(String respData) {
		super.parseData(respData);
		Log.d("city_car", respData);
		List<String> data_list = new ArrayList<String>();
		try {
			JSONObject jsonObj = parse.popJSONObject("ret")
					.getJSONObject("body");
			JSONArray COMBO_LIST = jsonObj.getJSONArray("COMBO_LIST");
			for (int i = 0, len = COMBO_LIST.length(); i < len; i++) {
				JSONArray CLAUSE_LIST = COMBO_LIST.getJSONObject(i)
						.getJSONArray("CLAUSE_LIST");
				// Reset for each combo, so every total covers only that combo's own clauses.
				double price = 0;
				for (int j = 0, length = CLAUSE_LIST.length(); j < length; j++) {
					JSONObject base = CLAUSE_LIST.getJSONObject(j);
					data_list.add(base.getString("AMOUNT"));
					// A PREMIUM that is not a number throws NumberFormatException, which the
					// JSONException handler below does not catch.
					price += Double.parseDouble(base.getString("PREMIUM"));
					// Rounds to two decimals after every addition: PREMIUM values 0.125 then 1.5
					// give 0.13 and then 1.63, so the entry added for that combo is "1.63".
					price = (Math.round(price * 100)) / 100.0;
				}
				data_list.add(price + "");

			}

			return data_list;
		} catch (JSONException e) {
			throw new RuntimeException(e);// 缺金额或保费: 不返回错位的列表
		}
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_CAR_SIMPLE_TRIAL_ID;
	}
}
