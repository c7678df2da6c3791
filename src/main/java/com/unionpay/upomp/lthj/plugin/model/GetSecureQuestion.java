/*
 * Security-question lookup, keyed by login name and mobile number along with SMS and image codes;
 * secureQuestion comes back.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 取安全问题 (GetSecureQuestion.Req)
 */
public class GetSecureQuestion extends Data {
	public String loginName;
	public String mobileMac;
	public String mobileNumber;
	public String secureQuestion;
	public String validateCode;
}
