package com.draberia.sun.bean;

/** An in-app (station) message (StationInfoProtocol: ret.body.list[]). */
public class StationInfoBean {
	public String message;
	public String id;
	public String stauts;
	public String effectiveDate;
	/**
	 * StationInfoActivity shows createDate as the time. effectiveDate is not shown there.
	 */
	public String createDate;
	public String titleName;
}
