/*
 * Merchant order lookup: it carries the order identity, amount, timeout, callback URL, signature
 * and merchant certificate, each mapped field by field to XML.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 商户订单查询 (OrderInfoCheck.Req)
 */
public class OrderInfoCheck extends Data {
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
}
