/*
 * Result bean for a city-list query, built by REQWeatherCity.getReturning. getObject maps names
 * ending in "CityList" to this bean and names ending in "City" to a new City. setObject appends
 * each City it is handed to cityList, keeping the order of the calls.
 */
package com.draberia.sun.extendsfunction.retruning.bean;

import android.os.Parcel;

import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.activity.base.ReturningInterface;

import java.util.ArrayList;

public class ReturningWeatherCity extends ReturningBean {
	/**
	 *城市列表 
	 */
	public ArrayList<City> cityList = new ArrayList<ReturningWeatherCity.City>();
	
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

        // "CityList" does not end with "City", so these two suffix branches never overlap; any
        // other name goes to ReturningBean.
        if (name.endsWith("CityList"))
        {
            bean = this;
        }
        else if (name.endsWith("City"))
        {
            bean = new City();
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
        // Exact name match only; object must be a City, or the cast throws ClassCastException.
        if (name.equals("City"))
        {
            //在此可将Object强制转型为实体对象类型
            //让后进行操作
        	City city = (City) object;
            cityList.add(city);
        }
        // The base class is called for every name, including "City".
        super.setObject(name, object);
    }
    
   /**
    * 城市
    *
    */
   public static class City implements ReturningInterface {
	   	/**
	   	 * 城市ID
	   	 */
		public String cityId;
		/**
		 * 城市名称
		 */
		public String cityName;
		
		@Override
		public ReturningInterface getObject(String name) {
			return null;
		}

		@Override
		public void setObject(String name, Object object) {
		}
   }
}
