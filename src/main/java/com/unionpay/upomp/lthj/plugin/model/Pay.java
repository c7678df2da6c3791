/*
 * Payment message with several uses. MainActivity parses the merchant's order XML into it, and
 * IndexActivity fills one to return the result. Which fields are set depends on the use, and toXml
 * writes only the non-null ones.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 支付 (Pay.Req)
 */
public class Pay extends Data {
	public String payType;
	public String loginName;
	public String password;
	public String mobileNumber;
	public String mobileMac;
	public String validateCode;
	public String pan;
	public String pin;
	public String panDate;
	public String cvn2;
	public String merchantName;
	public String merchantId;
	public String merchantOrderId;
	public String merchantOrderTime;
	public String merchantOrderAmt;
	public String merchantOrderDesc;
	public String transTimeout;
	public String backEndUrl;
	public String sign;
	public String merchantPublicCert;
	/**
	 * Settlement and clearing fields, set only when a reply carries those elements.
	 */
	public String settleDate;
	public String setlAmt;
	public String setlCurrency;
	public String converRate;
	public String cupsQid;
	public String cupsTraceNum;
	public String cupsTraceTime;
	public String cupsRespCode;
}
