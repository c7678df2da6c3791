/*
 * Starts the four weather requests for an activity. Each method follows the same order. A REQ
 * builder makes the RequestTaskParam. The activity's handler and context and a numeric request ID
 * are set on its request param. A DefaultRequestTask is built from that request param, the
 * progress UI is turned on, and the task is executed with the task param. The builder also stays
 * attached as the HandleReturning, which turns the SOAP response into the matching Returning bean.
 */
package com.draberia.sun.extendsfunction.service.impl;

import com.draberia.baseImpl.DefaultRequestTask;
import com.draberia.sun.activity.base.BaseActivityInterface;
import com.draberia.sun.activity.base.RequestTaskAbs;
import com.draberia.sun.activity.base.RequestTaskParam;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherCityParam;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherParam;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherProvinceParam;
import com.draberia.sun.extendsfunction.service.ExtendsFunctionService;

public class ExtendsFunctionServiceImpl implements ExtendsFunctionService {
	/**
	 * Supplies the handler and context for every request; they are read again on each call, not
	 * stored here.
	 */
	BaseActivityInterface mActivityInterface;

	public ExtendsFunctionServiceImpl(BaseActivityInterface activityInterface) {
		this.mActivityInterface = activityInterface;
	}
	
	@Override
	public void requestWeather(RequestWeatherParam weatherparam) {
		REQWeather weather = new REQWeather();
		// A null weatherparam makes get throw NullPointerException when it reads cityId.
		RequestTaskParam reqTaskParam = weather.get(weatherparam);

		// getTaskParam leaves handler, context and numeric ID unset, so they are filled in here
		// from the activity.
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		// 40001 pairs with REQWeather's string code "REQWeather"; the other methods pair 60001 to
		// 60003 with their builders in the same way.
		reqTaskParam.getRequestParam().setmRequestID(
				ExtendsFunctionService.REQ_CODE_WEATHER);
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		// Every request started by this class shows the progress UI.
		reqTask.setIsShowProgressUI(true);

		reqTask.execute(reqTaskParam);


	}

	@Override
	public void requestWeatherCity(RequestWeatherCityParam param) {
		REQWeatherCity weathercity = new REQWeatherCity();
		// The province ID in param becomes the "provinceId" entry; a null param throws
		// NullPointerException inside get.
		RequestTaskParam reqTaskParam = weathercity.get(param);
		
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(
				ExtendsFunctionService.REQ_CODE_WEATHER_CITY);
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);

		reqTask.execute(reqTaskParam);
		
	}

	@Override
	public void requestWeatherCounty() {
		REQWeatherCountry weathercountry = new REQWeatherCountry();
		// The country list needs no input, so get takes no argument and sends an empty "req"
		// object.
		RequestTaskParam reqTaskParam = weathercountry.get();
		
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(
				ExtendsFunctionService.REQ_CODE_WEATHER_COUNTRY);
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);

		reqTask.execute(reqTaskParam);
		
	}

	@Override
	public void requestWeatherProvince(RequestWeatherProvinceParam param) {
		REQWeatherProvince weatherprovince = new REQWeatherProvince();
		// The country ID in param becomes the "countryId" entry; a null param throws
		// NullPointerException inside get.
		RequestTaskParam reqTaskParam = weatherprovince.get(param);
		
		reqTaskParam.getRequestParam().setmHandler(mActivityInterface.getHandler());
		reqTaskParam.getRequestParam().setmContext(mActivityInterface.getContext());
		reqTaskParam.getRequestParam().setmRequestID(
				ExtendsFunctionService.REQ_CODE_WEATHER_PROVINCE);
		RequestTaskAbs reqTask = new DefaultRequestTask(reqTaskParam.getRequestParam());
		reqTask.setIsShowProgressUI(true);

		reqTask.execute(reqTaskParam);
		
	}

}
