/*
 * Performs a SOAP 1.1 call with ksoap2. It builds the request from the RequestParam's namespace,
 * method and parameter map, and turns nested RequestObject values into nested SoapObjects
 * recursively. It then posts the envelope to the param's URL with its action and passes the
 * response to an optional HandleReturning callback, which builds the ReturningBean. The
 * transport's connection is held in a field during the call so that cancleCall can disconnect it
 * from another thread.
 */
package com.draberia.baseImpl;

import com.draberia.sun.activity.base.HandleReturning;
import com.draberia.sun.activity.base.RequestMethod;
import com.draberia.sun.activity.base.RequestObject;
import com.draberia.sun.activity.base.RequestParam;
import com.draberia.sun.activity.base.ReturningBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultRequestMethod extends RequestMethod {
	
	/**
	 * Connection of the call in progress. It is set just before the call and reset to null in the
	 * finally block, so it is null between calls.
	 */
	private ServiceConnection mConnection = null;
	
	//回调可为空，为空时不处理返回结果
	HandleReturning mHandleReturing;
	
	@Override
	public void setHandleReturning(HandleReturning hr)
	{
		mHandleReturing = hr;
	}

	@Override
	public ReturningBean CallWebService(RequestParam requestParam)
			throws Exception {
		
		ReturningBean retBean = null;
		SoapObject request = new SoapObject(requestParam.getNamespace(),
				requestParam.getMethod());
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;
		
		HashMap<String, Object> params = requestParam.getParams();
		if (params != null && !params.isEmpty()) {
			Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String,Object> e = it.next();
				PropertyInfo propertyInfo = new PropertyInfo();
				propertyInfo.name = e.getKey().toString();
				Object value = e.getValue();
				// Nested objects are converted before the type is taken, so the property is typed
				// as SoapObject. At this top level the map key stays as the name, unlike in
				// getSoapObject.
				if (value instanceof RequestObject) {
					value = getSoapObject(requestParam.getNamespace(), (RequestObject) value);
				}
				// A null value gets the generic object type, so it can still be added as a
				// property.
				propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
				propertyInfo.setValue(value);
				propertyInfo.setNamespace(requestParam.getNamespace());
				request.addProperty(propertyInfo);
			}
		}
		envelope.bodyOut = request;
		
		HttpTransportSE androidHttpTrandsport = new HttpTransportSE(requestParam.getUrl());

		// The connection is taken before the blocking call so that cancleCall has something to
		// disconnect while the call is waiting.
		mConnection = androidHttpTrandsport.getConnection();		
		try {
			androidHttpTrandsport.call(requestParam.getAction(), envelope);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw e;
		} finally
		{
			// This runs whether the call succeeded or threw, and the parsed response is already
			// held by the envelope, so it is read after disconnecting.
			if (mConnection != null)
			{
				mConnection.disconnect();
			}
			mConnection = null;			
		}
		try {
			Object object = envelope.getResponse();
			// Without a callback the method returns null even when the call succeeds.
			if (mHandleReturing!=null)
				retBean = mHandleReturing.getReturning(object, requestParam.getReqCode());
		} catch (SoapFault e) {
			e.printStackTrace();
			throw e;
		}
		return retBean;
	}

	/**
	 * Recursively builds one SOAP element from a RequestObject. A null or empty map yields an
	 * element with no children.
	 */
	public SoapObject getSoapObject(String namespace, RequestObject requestObject) {
		SoapObject soapObject = new SoapObject(namespace, requestObject.getName());
		HashMap<String, Object> params = requestObject.getHashMap();
		if (params == null || params.isEmpty())
		{
			return soapObject;
		}
		
		Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String,Object> e = it.next();
			PropertyInfo propertyInfo = new PropertyInfo();
			Object value = e.getValue();
			if (value instanceof RequestObject) {
				// For a nested RequestObject its own name is used as the element name, not the map
				// key it was stored under.
				propertyInfo.name = ((RequestObject) value).getName();
				value = getSoapObject(namespace, (RequestObject) value);
			} else {
				propertyInfo.name = e.getKey().toString();
			}
			propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
			propertyInfo.setValue(value);
			propertyInfo.setNamespace(namespace);
			// A property named "PhotoList" is added with InsertProperty, while every other
			// property is appended with addProperty.
			if (propertyInfo.name != null && propertyInfo.name.equals("PhotoList")) {
				soapObject.InsertProperty(propertyInfo);
			} else {
				soapObject.addProperty(propertyInfo);
			}
		}
		return soapObject;
	}

	/**
	 * Disconnects the in-flight connection, if any, which makes the blocked call fail with an
	 * exception. It does nothing when idle, and any error is only printed.
	 */
	@Override
	public void cancleCall() {
		try {
			if (mConnection != null)
			{
				mConnection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
