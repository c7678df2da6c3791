/*
 * Sets public fields by reflection, choosing boolean, int or String assignment from the value and
 * field name; caught reflection errors are printed, not rethrown.
 */
package com.draberia.parser;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil implements ReflectInterface
{
	@Override
	public void modifyFiledValue(Object Object, String filedName, String Value)
	{
		Class classOfT = Object.getClass();
		try
		{
			// getField finds only public fields, inherited ones included.
			Field aField = classOfT.getField(filedName);
			if(Value.equalsIgnoreCase("true") || Value.equalsIgnoreCase("false"))
			{
				// modify to Boolean
				aField.setBoolean(Object, Value.equalsIgnoreCase("true"));
			}
			else
			{
				if(filedName.equals("RspCode"))	
				{
					// A non-numeric value throws NumberFormatException, an
					// IllegalArgumentException subclass, so it lands in the logging catch below.
					aField.setInt(Object, Integer.parseInt(Value));
				}
				else
				{  
					aField.set(Object, Value);
				}
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			Log.e("DT_CLOUD", filedName + "    " + Value);
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}

	}

}
