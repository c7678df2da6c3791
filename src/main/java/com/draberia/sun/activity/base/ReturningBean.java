/*
 * Base result of a request: the request code, response code and response description. Parcelable
 * writing and reading are left to subclasses.
 */
package com.draberia.sun.activity.base;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ReturningBean implements Parcelable,ReturningInterface
{
	public static String RET_RETURNING = "returning";
	
	public static String RET_ERROR = "error";
	
	public String ReqCode;
	
    /**
     * Stays -1 until a response code is assigned.
     */
    public int RspCode = -1;
    
    public String RspDesc;

	 public int getCode()
	    {
	    	return RspCode;
	    }
	    
	    /**
	     * Writes "" for null, so the parcel always gets a string at this position.
	     */
	    public void write(Parcel  dest, String str)
	    {
	    	if(str == null)
	    	{
	    		dest.writeString("");
	    	}
	    	else
	    	{
	    		dest.writeString(str);
	    	}
	    }
	    
	    public String getText()
	    {
	    	// Returns a fixed retry message when the description is null or contains "broken
	    	// pipe", "reset" or "refused", as in "Connection reset by peer". The match is
	    	// case-sensitive, so "Connection Refused" is returned as it is.
	    	if(RspDesc == null || RspDesc.contains("broken pipe") || RspDesc.contains("reset") || RspDesc.contains("refused"))
	    	{
                return "请求发生异常，如果重复出现，请重新登录再尝试！";
            }
	    	else
	    	{
	    		return RspDesc;
	    	}
	    }

		/**
		 * As written here, getObject always returns null and setObject stores nothing.
		 */
		@Override
		public ReturningInterface getObject(String className) {
			return null;
		}

		@Override
		public void setObject(String className, Object LocalObject) {
			
		}
}
