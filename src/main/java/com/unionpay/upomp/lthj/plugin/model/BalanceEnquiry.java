/*
 * Balance query message: card and login fields go out, and the reply fills balance.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 余额查询 (BalanceEnquiry.Req)
 */
public class BalanceEnquiry extends Data {
	public String loginName;
	public String mobileNumber;
	public String pan;
	public String pin;
	public String balance;
}
