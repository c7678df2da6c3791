/*
 * Request to unbind a card; each field maps one-to-one onto an XML element through Data.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 解除绑定银行卡 (PanDelete.Req)
 */
public class DeleteBankCard extends Data {
	public String loginName;
	public String mobileNumber;
	public String bindId;
	public String pan;
	public String isDefault;
}
