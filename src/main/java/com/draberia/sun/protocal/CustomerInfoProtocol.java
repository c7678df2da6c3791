/*
 * Builds a HolderBean from a customer-information response: holder fields from ret.body when
 * CUSTMOBILE is present, and one InsuredBean per INSUREDLIST entry when that array is present.
 * Both blocks are optional, so a body with neither yields a blank HolderBean, but inside either
 * block every key read is required. A JSONException anywhere is rethrown unchecked instead of
 * returning partial data.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.InsuredBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoProtocol extends AbstractAppProtocal {
    
    @Override
    public String packData(Object ajo) {
        return (String) ajo;
    }
    
    @Override
    public HolderBean parseData(String respData) {
        super.parseData(respData);
        
        HolderBean holderBean = new HolderBean();
        // A HashSet keeps no array order, so insured people may come back in a different order
        // from INSUREDLIST; whether equal entries merge depends on InsuredBean's equals.
        HashSet<InsuredBean> mArr = new HashSet<InsuredBean>();
        
        try {
            JSONObject retObj = parse.popJSONObject("ret");
            Log.d("retObj", retObj + "");
            // The header value is discarded; the call only makes a response without a header fail
            // with JSONException.
            retObj.getJSONObject("header");
            
            JSONObject bodyObj = retObj.getJSONObject("body");
            
            // CUSTMOBILE alone decides whether holder fields are read: a body with CUSTNAME but no
            // CUSTMOBILE leaves the holder blank, while one with CUSTMOBILE but no POSTALCODE
            // fails.
            if (bodyObj.has("CUSTMOBILE")) {
                
                holderBean.setHolderBirth(bodyObj.getString("CUSTBIRTH"));
                holderBean.setHolderEmail(bodyObj.getString("CUSTEMAIL"));
                holderBean.setHolderGender(bodyObj.getString("CUSTGENDER"));
                holderBean.setHolderIdentityNum(bodyObj.getString("IDENTITYNO"));
                holderBean.setHolderIdentityType(bodyObj.getString("IDENTITYTYPE"));
                holderBean.setHolderMobile(bodyObj.getString("CUSTMOBILE"));
                holderBean.setHolderName(bodyObj.getString("CUSTNAME"));
                holderBean.setHolderCityCode(bodyObj.getString("REGIONCODE"));
                holderBean.setHolderCityName(bodyObj.getString("REGIONNAME"));
                holderBean.setHolderProvinceCode(bodyObj.getString("PROVINCECODE"));
                holderBean.setHolderProvinceName(bodyObj.getString("PROVINCENAME"));
                holderBean.setHolderAddress(bodyObj.getString("ADDRESS"));
                holderBean.setPostalCode(bodyObj.getString("POSTALCODE"));
            }
            
            // Without INSUREDLIST, setInsuredList is never called and the bean keeps whatever
            // insured list it starts with.
            if (bodyObj.has("INSUREDLIST")) {
                JSONArray array = bodyObj.getJSONArray("INSUREDLIST");
                int len = array.length();
                for(int i = 0; i < len; i++){
                	JSONObject InsuredList = (JSONObject) array.get(i);
					InsuredBean insuredBean = new InsuredBean();
					insuredBean.setInsuredID(InsuredList.getString("ID"));
					insuredBean.setInsuredEmail(InsuredList.getString("EMAIL"));
					insuredBean.setInsuredBirth(InsuredList.getString("BIRTHDAY"));
					insuredBean.setInsuredGender(InsuredList.getString("GENDER"));
					insuredBean.setInsuredIdentityNum(InsuredList.getString("IDNO"));
					insuredBean.setInsuredIdentityType(InsuredList.getString("IDTYPE"));
					insuredBean.setInsuredName(InsuredList.getString("NAME"));
					insuredBean.setInsuredProvcode(InsuredList.getString("PROVCODE"));
					insuredBean.setInsuredRegioncode(InsuredList.getString("REGIONCODE"));
					insuredBean.setRelationship(InsuredList.getString("RELATIONSHIP"));
					insuredBean.setInsuredMobile(InsuredList.getString("MOBILE"));
					insuredBean.setInsuredAddress(InsuredList.getString("ADDRESS"));
					insuredBean.setPostalCode(InsuredList.getString("POSTALCODE"));
					
					mArr.add(insuredBean);
                }
                
                // Set only after the loop finishes; an empty INSUREDLIST array still sets an empty
                // set.
                holderBean.setInsuredList(mArr);
                return holderBean;
            }
            
        } catch (JSONException e) {
            throw new RuntimeException(e);// 不返回缺项的客户资料
        }
        
        return holderBean;
    }
    
    @Override
    public int getPID() {
        return ProtocalCommon.SYS_CUSTOMERINFOPROTOCOL_ID;
    }
}
