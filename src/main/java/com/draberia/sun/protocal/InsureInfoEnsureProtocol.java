/*
 * Parses an order-confirmation response into four lists of text-value pairs and, along the way,
 * stores order details in static fields on InsureBean, Constants and ProductListBean. Each list
 * entry is a two-element array with the text first and the value second, and the lists come back
 * in the order insured, holder, base, fmyInfo.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsureInfoEnsureProtocol extends AbstractAppProtocal {
    
    @Override
    public String packData(Object ajo) {
        return (String) ajo;
    }
    
    @Override
    public List<List<String[]>> parseData(String respData) {
        super.parseData(respData);
        
        List<List<String[]>> userInfoList = new ArrayList<List<String[]>>();
        
        try {
            
            List<String[]> insuredList = new ArrayList<String[]>();
            List<String[]> holderList = new ArrayList<String[]>();
            List<String[]> baseList = new ArrayList<String[]>();
            List<String[]> fmyInfoList = new ArrayList<String[]>();
            
            JSONObject retObj = parse.popJSONObject("ret");
            // Value unused; a response lacking a header fails with JSONException here.
            retObj.getJSONObject("header");
            
            JSONObject bodyObj = retObj.getJSONObject("body");
            
            // All four arrays must exist before any static field is touched, so one missing array
            // ends parsing with nothing stored.
            JSONArray insuredUserInfo = bodyObj.getJSONArray("insuredUserInfo");
            JSONArray holderUserInfo = bodyObj.getJSONArray("holderUserInfo");
            JSONArray baseInfo = bodyObj.getJSONArray("baseInfo");
            JSONArray fmyInfo = bodyObj.getJSONArray("fmyInfo");
            
            StringBuffer sb = new StringBuffer();
            sb.append("ORDERNO");
            sb.append("=");
            InsureBean.ORDER_NO = bodyObj.getString("ORDERNO");
            // TOTALPREMIUM is required too; if it is missing, ORDER_NO has already been
            // overwritten.
            InsureBean.TOTAL_PREMIUM = bodyObj.getString("TOTALPREMIUM");
            
            sb.append(InsureBean.ORDER_NO);
            sb.append("&");
            // ORDER_STR becomes a query fragment with a trailing ampersand: an ORDERNO of A12
            // gives ORDERNO=A12&.
            InsureBean.ORDER_STR = sb.toString();
            
            // Optional: without CUSTID the previous Constants.CUSTID value is kept.
            if (bodyObj.has("CUSTID")) {
                Constants.CUSTID = bodyObj.getString("CUSTID");
            }
            
            int i, length;
            String value;
            String text;
            
            for (i = 0, length = insuredUserInfo.length(); i < length; i++) {
                JSONObject JO = insuredUserInfo.getJSONObject(i);
                value = JO.getString("value");
                text = JO.getString("text");
                insuredList.add(new String[] {text, value});
            }
            
            for (i = 0, length = holderUserInfo.length(); i < length; i++) {
                JSONObject JO = holderUserInfo.getJSONObject(i);
                value = JO.getString("value");
                text = JO.getString("text");
                holderList.add(new String[] {text, value});
            }
            
            for (i = 0, length = baseInfo.length(); i < length; i++) {
                JSONObject JO = baseInfo.getJSONObject(i);
                value = JO.getString("value");
                text = JO.getString("text");
                
                baseList.add(new String[] {text, value});
                // Labels are matched after trimming against the captions for plan name and premium
                // total; if several entries match, the last one wins.
                if (text.trim().equals("计划名称")) {
                    ProductListBean.prdctName = value;
                }
                if (text.trim().equals("保费合计")) {
                    ProductListBean.priceSum = value;
                }
                
            }
            
            for (i = 0, length = fmyInfo.length(); i < length; i++) {
                JSONObject JO = fmyInfo.getJSONObject(i);
                value = JO.getString("value");
                text = JO.getString("text");
                
                fmyInfoList.add(new String[] {text, value});
            }
            
            // The lists are added only after all four loops succeed, so on a JSONException the
            // caller gets an empty outer list rather than partial groups.
            userInfoList.add(insuredList);
            userInfoList.add(holderList);
            userInfoList.add(baseList);
            userInfoList.add(fmyInfoList);
            
            return userInfoList;
            
        } catch (JSONException e) {
            // Static fields set before the failure are not rolled back.
            e.printStackTrace();
        }
        return userInfoList;
    }
    
    @Override
    public int getPID() {
        return ProtocalCommon.SYS_INSURE_INFO_ENSURE_ID;
    }
}
