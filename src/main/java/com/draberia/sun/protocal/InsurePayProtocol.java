/*
 * Extracts the payMessage string from ret.body after the base parser runs, and logs the full
 * response under the insure_pay tag.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.json.base.AbstractAppProtocal;

import org.json.JSONException;
import org.json.JSONObject;

public class InsurePayProtocol extends AbstractAppProtocal {
    
    InsureActivity proContext;
    
    @Override
    public String packData(Object ajo) {
        return (String) ajo;
    }
    
    @Override
    public String parseData(String respData) {
        super.parseData(respData);
        // Starts empty so a JSONException yields an empty string rather than null.
        String xml = "";
        try {
            JSONObject jsonObj = parse.popJSONObject("ret").getJSONObject("body");
            xml = jsonObj.getString("payMessage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("insure_pay", respData);
        return xml;
    }
    
    @Override
    public int getPID() {
        // Literal id, where the other protocols here return ProtocalCommon constants.
        return 4117;
    }
}
