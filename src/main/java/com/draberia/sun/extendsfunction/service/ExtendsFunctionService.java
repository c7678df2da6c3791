/*
 * Contract for the weather lookups: a weather query by city ID, plus country, province and city
 * lists. A province request takes a country ID and a city request takes a province ID. Each
 * request code constant is the numeric ID that ExtendsFunctionServiceImpl sets on the matching
 * request. The methods return nothing.
 */
package com.draberia.sun.extendsfunction.service;

import com.draberia.sun.extendsfunction.request.bean.RequestWeatherCityParam;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherParam;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherProvinceParam;

public interface ExtendsFunctionService {
	/**查询天气*/
	public static final int REQ_CODE_WEATHER = 40001;
	/**国家列表*/
	public static int REQ_CODE_WEATHER_COUNTRY = 60001;
	/**省份列表*/
	public static int REQ_CODE_WEATHER_PROVINCE = 60002;
    /**城市列表*/
	public static int REQ_CODE_WEATHER_CITY = 60003;
	
	/**
	 * 查询天气
	 * @param weatherparam
	 */
	public void requestWeather(RequestWeatherParam weatherparam);
	
	/**
	 * 获取国家列表
	 */
	public void requestWeatherCounty();
	/**
	 * 获取省份列表
	 * @param param
	 */
	public void requestWeatherProvince(RequestWeatherProvinceParam param);
	/**
	 * 获取城市列表
	 * @param param
	 */
	public void requestWeatherCity(RequestWeatherCityParam param);
	
}
