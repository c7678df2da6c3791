/*
 * Runs the base parser on the response, logs it under the city_car tag and hands the raw response
 * text back unparsed; requests pass through unchanged.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.activity.InsureActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

public class CitiesForCarSimpleTrialProtocol extends AbstractAppProtocal {

	InsureActivity proContext;

	@Override
	public String packData(Object ajo) {
		return (String) ajo;
	}

	@Override
	public String parseData(String respData) {
		super.parseData(respData);
		Log.d("city_car", respData);
		return respData;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_CITY_FOR_CAR_SIMPLE_TRIAL_ID;
	}
}
