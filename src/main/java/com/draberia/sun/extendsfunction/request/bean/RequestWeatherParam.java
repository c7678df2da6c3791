/*
 * Inputs of a weather query; REQWeather puts cityId into the request under the key "cityId".
 */
package com.draberia.sun.extendsfunction.request.bean;

public class RequestWeatherParam {
	/**
	 * 城市ID
	 */
	public String cityId;
	/**
	 * 请求天气
	 */
	public String reqweather;
}
