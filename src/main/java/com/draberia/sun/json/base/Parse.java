/*
 * Wraps one JSON object and reads strings, nested objects and arrays of objects from it.
 * Unparsable input leaves an empty object, so every read then finds nothing: null, or an empty
 * list.
 */
package com.draberia.sun.json.base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具, 取不到的值返回null
 */
public class Parse {
	private JSONObject jsonObject;

	public Parse(String json) {
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
			jsonObject = new JSONObject();
		}
	}

	public JSONObject popJSONObject(String key) {
		return jsonObject.optJSONObject(key);
	}

	public String popString(String key) {
		// isNull is true both for a missing key and for an explicit JSON null, so both return null
		// rather than the text "null".
		if (jsonObject.isNull(key)) {
			return null;
		}
		// Non-string values come back as text: for example, 5 becomes "5".
		return jsonObject.optString(key);
	}

	public List parseList(String key, IParseObject parseObject) {
		List list = new ArrayList();
		JSONArray array = jsonObject.optJSONArray(key);
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				// Each element is re-serialized and parsed into its own Parse. An element that is
				// not an object throws here and is skipped: for example, [{"a":1},2] gives a
				// one-item list.
				list.add(parseObject.parseObject(new Parse(array.getJSONObject(i).toString())));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
