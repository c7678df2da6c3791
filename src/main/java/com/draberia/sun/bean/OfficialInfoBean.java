/*
 * Holds one announcement in public string fields; it is Serializable with a fixed serialVersionUID
 * of 1.
 */
package com.draberia.sun.bean;

import java.io.Serializable;

/** An official announcement (Message, method=queryAuthorityMessage: ret.body.list[]). */
public class OfficialInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String message;
	public String id;
	public String stauts;
	public String createDate;
	public String productName;
	public String url;
	public String titleName;
}
