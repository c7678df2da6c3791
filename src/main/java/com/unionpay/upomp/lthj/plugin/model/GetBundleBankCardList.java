/*
 * Bound-card list query: the request carries the login name, and each reply element fills the card
 * field of the same name.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 已绑定银行卡列表 (GetBundleBankCardList.Req), 应答各项以|分隔
 */
public class GetBundleBankCardList extends Data {
	public String loginName;
	public String bindId;
	public String panType;
	public String panBank;
	public String panBankId;
	public String pan;
	public String mobileNumber;
	public String isDefault;
}
