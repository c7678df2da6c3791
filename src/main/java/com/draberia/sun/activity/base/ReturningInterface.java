/*
 * Key-based contract: setObject stores a value under a key, and getObject returns a
 * ReturningInterface for that key.
 */
package com.draberia.sun.activity.base;

public interface ReturningInterface
{
	void setObject(String key,Object obj);
	
	ReturningInterface getObject(String key);
}
