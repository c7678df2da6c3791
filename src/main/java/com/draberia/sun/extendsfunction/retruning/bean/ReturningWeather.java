/*
 * Result bean for a weather query: REQWeather.getReturning creates it and passes it, with the
 * SoapObject response, to parserReturning. getObject picks the bean that receives the data for a
 * given element name. setObject appends each ForecastCondition it is given to forecastList, in
 * call order. CurrentCondition and ForecastCondition are leaf beans: their getObject returns null
 * and their setObject does nothing.
 */
package com.draberia.sun.extendsfunction.retruning.bean;

import android.os.Parcel;

import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.activity.base.ReturningInterface;

import java.util.ArrayList;

public class ReturningWeather extends ReturningBean {
	/**
	 * 当前天气状况
	 */
	public CurrentCondition currentCondition;
	/**
	 * 未来天气预报列表
	 */
	public ArrayList<ForecastCondition> forecastList = new ArrayList<ReturningWeather.ForecastCondition>();
	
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

        // Names are matched by suffix, so "ns1:CurrentCondition" is handled like
        // "CurrentCondition"; both the root and the list wrapper resolve to this bean.
        if (name.endsWith("Weather"))
        {
            bean = this;
        }
        else if (name.endsWith("CurrentCondition"))
        {

            // A new CurrentCondition is stored on every match, so a second such element replaces
            // the first.
            bean = currentCondition = new CurrentCondition();
        }
        else if (name.endsWith("ForecastList"))
        {
            bean = this;
        }
        else if (name.endsWith("ForecastCondition"))
        {
            // This ForecastCondition is not stored here; it reaches forecastList only through
            // setObject.
            bean = new ForecastCondition();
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
        // Matching here is exact, unlike the suffix tests in getObject, and object must be a
        // ForecastCondition or the cast throws ClassCastException.
        if (name.equals("ForecastCondition"))
        {
            //在此可将Object强制转型为实体对象类型
            //让后进行操作
        	ForecastCondition forecast = (ForecastCondition) object;
            forecastList.add(forecast);
        }
        // ReturningBean still receives every call, ForecastCondition ones included.
        super.setObject(name, object);
    }
    
	/**
	 * 当前天气状况
	 *
	 */
	public static class CurrentCondition implements ReturningInterface {
		/**
		 * 发布时间
		 */
		public String datetime;
		/**
		 * 天气
		 */
		public String condition;
		/**
		 * 洗车指数
		 */
		public String washcar;

		@Override
		public ReturningInterface getObject(String name) {
			return null;
		}

		@Override
		public void setObject(String name, Object object) {
		}

	}

	/**
	 * 预报条件
	 *
	 */
	public static class ForecastCondition implements ReturningInterface {
		/**
		 * 星期几
		 */
		public String day;
		/**
		 * 最低温度 - 最高温度
		 */
		public String lowandhigh;
		/**
		 * 图标1
		 */
		public String icon1;
		/**
		 * 图标2
		 */
		public String icon2;

		@Override
		public ReturningInterface getObject(String name) {
			return null;
		}

		@Override
		public void setObject(String name, Object object) {
		}

	}
}
