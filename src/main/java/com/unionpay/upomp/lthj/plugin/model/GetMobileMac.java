/*
 * SMS verification-code request: mobile number, flag and type go out, and smsSessionId comes back.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 短信验证码 (GetMobileMac.Req): type为用途, 应答短信会话号
 */
public class GetMobileMac extends Data {
	public String mobileNumber;
	public String flag;
	public String type;
	public String smsSessionId;
}
