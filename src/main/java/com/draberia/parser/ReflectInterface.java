/*
 * Sets a named field on an object from its string form.
 */
package com.draberia.parser;

public interface ReflectInterface
{
	void modifyFiledValue(Object object, String filedName, String Value);	
}
