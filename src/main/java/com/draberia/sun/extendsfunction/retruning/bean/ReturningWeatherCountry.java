/*
 * Result bean for a country-list query, built by REQWeatherCountry.getReturning. getObject sends
 * names ending in "CountryList" to this bean and names ending in "Country" to a fresh Country.
 * setObject appends each Country passed to it to countryList, in the order of the calls.
 */
package com.draberia.sun.extendsfunction.retruning.bean;

import android.os.Parcel;

import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.activity.base.ReturningInterface;

import java.util.ArrayList;

public class ReturningWeatherCountry extends ReturningBean {
	/**
	 * 国家列表
	 */
	public ArrayList<Country> countryList = new ArrayList<ReturningWeatherCountry.Country>();
	
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	@Override
    public ReturningInterface getObject(String name)
    {
        ReturningInterface bean = this;

        // "CountryList" does not end with "Country", so the two suffix tests cannot both match;
        // unmatched names fall through to ReturningBean.
        if (name.endsWith("CountryList"))
        {
            bean = this;
        }
        else if (name.endsWith("Country"))
        {
        	bean = new Country();
        }
        else
        {
            bean = super.getObject(name);
        }

        return bean;
    }
    
    //在此方法中作List和实体对象之间的绑定操作
    @Override
    public void setObject(String name, Object object)
    {
        // Exact name match; the object must be a Country, otherwise the cast throws
        // ClassCastException.
        if (name.equals("Country"))
        {
            //在此可将Object强制转型为实体对象类型
            //让后进行操作
        	Country country = (Country) object;
            countryList.add(country);
        }
        // ReturningBean gets every call, whether or not a Country was added.
        super.setObject(name, object);
    }
    
   /**
    * 国家
    *
    */
    public static class Country implements ReturningInterface {
	   	/**
	   	 * 国家ID
	   	 */
		public String countryId;
		/**
		 * 国家名称
		 */
		public String countryName;
		
		@Override
		public ReturningInterface getObject(String name) {
			return null;
		}

		@Override
		public void setObject(String name, Object object) {
		}
    }
}
