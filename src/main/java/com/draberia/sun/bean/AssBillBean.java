package com.draberia.sun.bean;

/** One of the user's policies (QueryInsurance: ret.body.INSULIST[]). */
public class AssBillBean {
	/**
	 * All values are kept as the strings received; none is parsed as a number or date.
	 */
	public String policyno;
	public String productname;
	public String insuredpremium;
	public String insustartdate;
	public String insuenddate;
	public String mult;
}
