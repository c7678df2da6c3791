/*
 * Card binding request: card number, PIN, expiry and CVN2, plus the SMS code and an isDefault
 * flag.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 绑定银行卡 (PanBankBind.Req)
 */
public class PanBankBind extends Data {
	public String loginName;
	public String mobileNumber;
	public String mobileMac;
	public String panType;
	public String validDate;
	public String cvn2;
	public String pin;
	public String pan;
	public String isDefault;
}
