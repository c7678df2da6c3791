/*
 * Parses an insurance form reply into a list of InsureBean, one for each text field across all
 * userInputInfo sections, flattened in order. While parsing, it fills static state shared on
 * InsureBean: the text-to-id map, the option arrays for gender, relationship, multiple-holder type
 * and identity type, and the start-date range. Each parse overwrites these arrays, but the map
 * only gains entries or replaces them by text. Any JSONException is rethrown wrapped in a
 * RuntimeException, so the caller never gets a partial list.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsureProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
        // The caller builds the request body, so obj must already be a String; otherwise the cast
        // throws ClassCastException.
        return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_INSURE_ID;
	}

	@Override
	public List<InsureBean> parseData(String netDataStr) {
		super.parseData(netDataStr);
		List<InsureBean> insure_bean_list = new ArrayList<>();
		List<String> identifyTypeList = new ArrayList<>();
		List<String> dateRangeList = new ArrayList<>();
		List<String> relationShipTypeList = new ArrayList<>();
		List<String> genderTypeList = new ArrayList<>();
		List<String> multTypeList = new ArrayList<>();
		JSONObject retJO;
		try {
			retJO = parse.popJSONObject("ret");
			if (retJO != null) {
				Log.d("retObj", retJO + "");
				JSONObject header = retJO.getJSONObject("header");
				JSONObject body = retJO.getJSONObject("body");
				JSONArray userInputInfo = body.getJSONArray("userInputInfo");
				// Stays null unless a HOLDER_IDENTITYTYPE or INSURED_IDENTITYTYPE field carries an
				// "option" array. It decides below whether field options or body.identifyType fill
				// the identity list.
				JSONArray identifyTypeJArray = null;
				JSONArray genderTypeJArray = body.getJSONArray("genderType");// 性别

				// relationShipType is optional. When it is absent, relationShipTypeStr is still
				// set below, to an empty array.
				if (body.has("relationShipType")) {
					JSONArray relationShipTypeJArray = body.getJSONArray("relationShipType");// 与代购人关系
					int jLength = relationShipTypeJArray.length();
					for (int z = 0; z < jLength; z++) {
						JSONObject jObj = relationShipTypeJArray.getJSONObject(z);
						String id = jObj.getString("id");
						String text = jObj.getString("text");
						// text_id_Map is keyed by display text. If the same text appears in two
						// groups, it keeps the id from the group parsed last, and identity types
						// are parsed after all the others.
						InsureBean.text_id_Map.put(text, id);
						relationShipTypeList.add(text);
					}

				}

				int genderTypeJAerayLength = genderTypeJArray.length();
				for (int y = 0; y < genderTypeJAerayLength; y++) {
					JSONObject jObj = genderTypeJArray.getJSONObject(y);
					String id = jObj.getString("id");
					String text = jObj.getString("text");
					genderTypeList.add(text);
					InsureBean.text_id_Map.put(text, id);
				}
				InsureBean.genderTypeStr = genderTypeList.toArray(new String[] {});
				// multType is optional. When it is absent, multiTypeStr keeps whatever an earlier
				// parse stored.
				if (body.has("multType")) {// 是否多数投保人
					JSONArray multTypeJArray = body.getJSONArray("multType");
					// Reuses the gender length variable for multType's length; the gender loop has
					// already finished, so nothing is lost.
					genderTypeJAerayLength = multTypeJArray.length();
					for (int dd = 0; dd < genderTypeJAerayLength; dd++) {
						JSONObject jObj = multTypeJArray.getJSONObject(dd);
						String id = jObj.getString("id");
						String text = jObj.getString("text");
						multTypeList.add(text);
						InsureBean.text_id_Map.put(text, id);
					}
					InsureBean.multiTypeStr = multTypeList.toArray(new String[] {});

				}

				InsureBean.relationShipTypeStr = relationShipTypeList.toArray(new String[] {});
				// Cleared before the field loop, so a reply without an INSUSTARTDATE option leaves
				// dateRange null rather than keeping the previous value.
				InsureBean.dateRange = null;
				int getInfoArrayLength = userInputInfo.length();
				for (int i = 0; i < getInfoArrayLength; i++) {
					JSONObject userInputObj = userInputInfo.getJSONObject(i);
					String sectionTitle = userInputObj.getString("sectionTitle");
					JSONArray textField = userInputObj.getJSONArray("textField");
					int textFieldLength = textField.length();
					for (int j = 0; j < textFieldLength; j++) {
						JSONObject userInputObj_1 = textField.getJSONObject(j);
						InsureBean insure_bean = new InsureBean();
						insure_bean.label = userInputObj_1.getString("label");
						insure_bean.name = userInputObj_1.getString("name");
						insure_bean.tag = userInputObj_1.getString("tag");
						insure_bean.placeHolder = userInputObj_1.getString("placeHolder");
						// Every field becomes a bean. The name checks only pull option data out
						// and never skip a field.
						if (insure_bean.name.equals("HOLDER_IDENTITYTYPE")) {// 投保人证件类型
							if (userInputObj_1.has("option")) {
								identifyTypeJArray = userInputObj_1.getJSONArray("option");
							}

						} else if (insure_bean.name.equals("INSUSTARTDATE")) // 保险起起时间
						{
							if (userInputObj_1.has("option")) {
								InsureBean.dateRange = userInputObj_1.getString("option");
							}
						} else if (insure_bean.name.equals("INSURED_IDENTITYTYPE")) {//被投保人证件类型
							if (userInputObj_1.has("option")) {
								// If both the holder and insured identity fields carry options,
								// the one later in the reply wins, because each assignment
								// overwrites identifyTypeJArray.
								identifyTypeJArray = userInputObj_1.getJSONArray("option");
							}

						}
						insure_bean_list.add(insure_bean);
					}
				}


				if (identifyTypeJArray != null) {
					int identifyTypeJAerayLength = identifyTypeJArray.length();
					for (int x = 0; x < identifyTypeJAerayLength; x++) {
						JSONObject jObj = identifyTypeJArray.getJSONObject(x);

						String id = jObj.getString("id");
						String text = jObj.getString("text");
						identifyTypeList.add(text);
						InsureBean.text_id_Map.put(text, id);

					}
					InsureBean.identifyTypeStr = identifyTypeList.toArray(new String[] {});
				} else {

					// Fallback used when no field has options. The body must then carry
					// identifyType, or getJSONArray throws and the whole parse fails.
					identifyTypeJArray = body.getJSONArray("identifyType");// 证件类型
					int identifyTypeJAerayLength = identifyTypeJArray.length();
					for (int x = 0; x < identifyTypeJAerayLength; x++) {
						JSONObject jObj = identifyTypeJArray.getJSONObject(x);
						String id = jObj.getString("id");
						String text = jObj.getString("text");
						identifyTypeList.add(text);
						InsureBean.text_id_Map.put(text, id);
					}
					InsureBean.identifyTypeStr = identifyTypeList.toArray(new String[] {});

				}

				return insure_bean_list;

			}
			// Reached only when "ret" came back null, so the method returns null rather than an
			// empty list.
			insure_bean_list = null;
		} catch (JSONException e) {
			throw new RuntimeException(e);// 不返回缺项的投保单
		}
		return insure_bean_list;
	}

}
