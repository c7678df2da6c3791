/*
 * Copies a SOAP response tree onto a ReturningInterface object in property order: primitives go by
 * name through the ReflectInterface as strings, nested objects are filled recursively on a child
 * the target supplies and stored back, other types are skipped.
 */
package com.draberia.parser;

import com.draberia.sun.activity.base.ReturningInterface;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PaserSoapObjectUtil
{
	public static void parserSoapObject(ReturningInterface returning , SoapObject soapObject , ReflectInterface interf)
	{
			int size = soapObject.getPropertyCount();
			for (int i = 0; i < size; i++)
			{
				PropertyInfo info = new PropertyInfo();
				Object objectTrue = soapObject.getProperty(i);
				soapObject.getPropertyInfo(i, info);
				// 是一个简单类型适配到此
				if (objectTrue instanceof SoapPrimitive)
				{
					interf.modifyFiledValue(returning, info.getName(), objectTrue.toString());
				}
				else if (objectTrue instanceof SoapObject)
				{
					SoapObject anObject = (SoapObject) objectTrue;
					// An object with no properties, or whose text form is exactly "anyType{}",
					// becomes an empty string on the field.
					if (anObject.getPropertyCount() == 0 || anObject.toString().equals("anyType{}"))
					{
						interf.modifyFiledValue(returning, info.getName(), "");
					}
					else
					{
						ReturningInterface newObject = returning.getObject(info.getName());
						
						// When getObject returns null the whole nested subtree is ignored.
						if(newObject != null)
						{
							parserSoapObject(newObject, anObject, interf);
							returning.setObject(info.getName(), newObject);
						}
					}
				}
			} 
	}  
   
	
}
