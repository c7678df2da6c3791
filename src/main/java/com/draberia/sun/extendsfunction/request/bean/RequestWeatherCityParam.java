/*
 * Holds the province ID that REQWeatherCity sends as "provinceId" when asking for cities.
 */
package com.draberia.sun.extendsfunction.request.bean;

public class RequestWeatherCityParam {

	/**
	 * 省份ID
	 */
	public String provinceId;
}
