/*
 * Result bean for a province-list query, built by REQWeatherProvince.getReturning. getObject maps
 * names ending in "ProvinceList" to this bean and names ending in "Province" to a new Province.
 * setObject appends each Province it receives to provinceList, keeping call order. In each
 * Province, foreign is held as a String.
 */
package com.draberia.sun.extendsfunction.retruning.bean;

import android.os.Parcel;

import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.activity.base.ReturningInterface;

import java.util.ArrayList;

public class ReturningWeatherProvince extends ReturningBean {
	/**
	 *省份列表
	 */
	public ArrayList<Province> provinceList = new ArrayList<ReturningWeatherProvince.Province>();
	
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

        // "ProvinceList" does not end with "Province", so the branches never overlap; other names
        // are resolved by ReturningBean.
        if (name.endsWith("ProvinceList"))
        {
            bean = this;
        }
        else if (name.endsWith("Province"))
        {
        	bean = new Province();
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
        // Exact name match; object must be a Province, or the cast throws ClassCastException.
        if (name.equals("Province"))
        {
            //在此可将Object强制转型为实体对象类型
            //让后进行操作
        	Province province = (Province) object;
            provinceList.add(province);
        }
        // The base class receives every call, including "Province".
        super.setObject(name, object);
    }
    
   /**
    * 省份
    *
    */
   public static class Province implements ReturningInterface {
	   	/**
	   	 * 省份ID
	   	 */
		public String provinceId;
		/**
		 * 省份
		 */
		public String provinceName;
		/**
		 * 是否国外城市
		 */
		public String foreign;
		
		@Override
		public ReturningInterface getObject(String name) {
			return null;
		}

		@Override
		public void setObject(String name, Object object) {
		}
   }
}
