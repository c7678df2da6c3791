/*
 * Base for the REQ request builders. It holds the SOAP endpoint and namespace, and getTaskParam
 * builds a RequestTaskParam whose DefaultRequestParam carries the URL, namespace, method name,
 * request code and an empty parameter map. Subclasses add their "req" entry. On a response, they
 * pass the SoapObject to parserReturning, which hands it to PaserSoapObjectUtil with a new
 * ReflectUtil so the result bean is filled.
 */
package com.draberia.sun.extendsfunction.service;

import com.draberia.baseImpl.DefaultRequestParam;
import com.draberia.parser.PaserSoapObjectUtil;
import com.draberia.parser.ReflectInterface;
import com.draberia.parser.ReflectUtil;
import com.draberia.sun.activity.base.RequestParamAbs;
import com.draberia.sun.activity.base.RequestTaskParam;
import com.draberia.sun.activity.base.ReturningInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public abstract class MDSPInterface {
        /** 天气服务器地址*/
        public static final String WEATHER_HOST = "http://203.0.113.10:8080/cpwebxmlweather/services/CPWEATHERWSServerInterface";
        /** 工作空间 */
        public static String NAME_SPACE = "http://server.webservice.service.mdsp.draberia.com";
        /** 时间类型 */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /**
         * @Description: 对返回数据进行解析
         * @param: @param retBean 数据实体
         * @param: @param object  SoapObject数据
         * @return: void
         */
        public void parserReturning(ReturningInterface retBean, SoapObject object) {
        	ReflectInterface reflect = new ReflectUtil();
            PaserSoapObjectUtil.parserSoapObject(retBean, object, reflect);
	    }
        
        public String getNameSpace() {
            return NAME_SPACE;
        }

        public void setNameSpace(String nameSpace) {
            // NAME_SPACE is static, so a change here applies to every later getTaskParam call from
            // any subclass, not only this instance.
            NAME_SPACE = nameSpace;
        }

        
        /**
         * @Description: 获取请求时间。
         * @return: String
         */
        public String getCurReqTime() {
            Date curDate = new Date();
            // Uses the device's current time in the default time zone, formatted as yyyy-MM-dd
            // HH:mm:ss with a 24-hour hour field.
            String curReqTime = dateFormat.format(curDate);

            return curReqTime;
        }
        
        /**
         * Each call builds a new task param and request param; the REQ classes pass their REQ_CODE
         * as both the request code and the SOAP method name.
         */
        public RequestTaskParam getTaskParam(String reqCode, String methodName) {
            RequestTaskParam reqTaskParm = new RequestTaskParam();
            RequestParamAbs requestParam = new DefaultRequestParam();
            reqTaskParm.mRequestParam = requestParam;
            requestParam.setmUrl(WEATHER_HOST);
            requestParam.setmNamespace(getNameSpace());
            requestParam.setmMethod(methodName);
            requestParam.setmReqCode(reqCode);

            // Starts empty; the REQ classes then put their "req" object into the params map.
            HashMap<String, Object> params = new HashMap<String, Object>();
            requestParam.setmParams(params);
            return reqTaskParm;
        }
}
