/*
 * Holds one SMS code awaiting verification; unlike the message classes, it does not extend Data.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 待校验的短信验证码
 */
public class SmsCodeVerfiyData {
	public String smsCode;
}
