/*
 * Request to make a bound card the default, identified by bindId and pan.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 设置默认银行卡 (DefaultPanSet.Req)
 */
public class DefaultPanSet extends Data {
	public String loginName;
	public String mobileNumber;
	public String bindId;
	public String panType;
	public String pan;
}
