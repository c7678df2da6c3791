/*
 * Returns the POLICYBASEINFO object found under ret.body as a JSONObject; the request string
 * passes through unchanged.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import org.json.JSONObject;

public class ChanxianProtocol extends AbstractAppProtocal {
    
    @Override
    public String packData(Object ajo) {
        return (String) ajo;
    }
    
    @Override
    public Object parseData(String respData) {
        super.parseData(respData);
        try {
            JSONObject bodyObject = parse.popJSONObject("ret").getJSONObject("body");
            
            /*----------------- 包体 --------------------------*/
            // 解析返回的body里面所有的内容
            return bodyObject.getJSONObject("POLICYBASEINFO");
        } catch (Exception e) {
            // A missing ret, body or POLICYBASEINFO is printed and turned into a null result, so
            // callers must check for null.
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public int getPID() {
        return ProtocalCommon.SYS_CHANXIAN_ID;
    }
}
