/*
 * Builds the country-list request and turns its response into a ReturningWeatherCountry. get uses
 * getTaskParam with "REQGetCountry" as both request code and SOAP method, and attaches a
 * DefaultRequestMethod that reports to this object. The "req" object it adds has no entries, since
 * this request needs no input. getReturning parses a SoapObject response into a new bean.
 */
package com.draberia.sun.extendsfunction.service.impl;

import com.draberia.baseImpl.DefaultRequestMethod;
import com.draberia.baseImpl.DefaultRequestObject;
import com.draberia.sun.activity.base.HandleReturning;
import com.draberia.sun.activity.base.RequestObject;
import com.draberia.sun.activity.base.RequestTaskParam;
import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.extendsfunction.retruning.bean.ReturningWeatherCountry;
import com.draberia.sun.extendsfunction.service.MDSPInterface;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class REQWeatherCountry extends MDSPInterface implements HandleReturning {
public static final String REQ_CODE = "REQGetCountry";
	
	public RequestTaskParam get() {
		RequestTaskParam reqTaskParm = getTaskParam(REQ_CODE, REQ_CODE);
		reqTaskParm.mRequestMethodInterface = new DefaultRequestMethod();
		reqTaskParm.mRequestMethodInterface.setHandleReturning(this);
		HashMap<String, Object> reqMap = reqTaskParm.getRequestParam().getParams();
 
		RequestObject reqObject = new DefaultRequestObject("req");
		
		// The "req" object is added even though its map stays empty.
		reqMap.put("req", reqObject);

        return reqTaskParm;
	}
	
	@Override
	public ReturningBean getReturning(Object obj, String reqCode)
	{
	    ReturningBean retBean = null;
	        // Returns null unless obj is a SoapObject and reqCode equals "REQGetCountry". A
	        // SoapPrimitive, a null reqCode or any other code gives null.
	        if(!(obj instanceof SoapPrimitive) && (obj instanceof SoapObject)){
	            if(reqCode != null){
	                if(REQ_CODE.equals(reqCode)){
	                	retBean = new ReturningWeatherCountry();
                        parserReturning(retBean, (SoapObject)obj);
	                }
	            }
	        }
	        return retBean;
	} 
}
