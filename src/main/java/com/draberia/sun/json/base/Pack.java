/*
 * Builds one JSON object key by key, including arrays of sub-objects, and getData renders it as
 * text. JSON errors are printed, and that key is skipped instead of thrown.
 */
package com.draberia.sun.json.base;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json打包工具
 */
public class Pack {
	private JSONObject jsonObject = new JSONObject();

	public void pushInt(String key, int value) {
		try {
			// Putting an existing key again replaces its earlier value.
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void pushStr(String key, String value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null list still writes an empty array under key: for example, packList("items", null, p)
	 * yields {"items":[]}.
	 */
	public void packList(String key, Collection list, IPackObject packObject) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Object obj : list) {
				// Each element gets a fresh Pack, so no two items share fields.
				Pack itemPack = new Pack();
				packObject.packObject(obj, itemPack);
				array.put(itemPack.jsonObject);
			}
		}
		try {
			jsonObject.put(key, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getData() {
		return jsonObject.toString();
	}
}
