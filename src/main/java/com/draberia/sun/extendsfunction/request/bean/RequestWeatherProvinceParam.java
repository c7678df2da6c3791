/*
 * Holds the country ID that REQWeatherProvince sends as "countryId" when asking for provinces.
 */
package com.draberia.sun.extendsfunction.request.bean;

public class RequestWeatherProvinceParam {
	/**
	 * 国家ID
	 */
	public String countryId;
}
