package com.draberia.sun.bean;

import java.io.Serializable;

/** A coupon of the coupon list (ret.body.productLists[]). */
public class PreferentialBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serializable, so instances can travel in Intent extras or a Bundle.
	 */
	public String imageURL;
	public String couponTitle;
	public String couponDescribe;
	public String couponCode;
}
