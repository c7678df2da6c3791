/*
 * Holds one bound bank card for a user, filled from a GetBundleBankCardList response and turned
 * back into a request of the same type. toData sends only the inherited common fields plus
 * loginName, while fromData reads the card fields back. fromData never touches loginName, so a
 * value set before the request is still there after the response is read.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

public class BankCardInfo extends BaseDataModel {
	public String loginName;
	public String bindId;
	public String panType; // 卡类型
	public String panBank;// 银行名
	/**
	 * Both buffers are emptied and refilled in place by fromData, so getPan and getMobileNumber
	 * return the latest text as a new String.
	 */
	public StringBuffer panBuffer=new StringBuffer();
	public StringBuffer mobileNumberBuffer=new StringBuffer();
	public String isDefault;
	public String panBankId;// 银行ID

	public BankCardInfo(int paramInt) {
		super(paramInt);
	}

	public String getLoginName() {
		return this.loginName;
	}

	@Override
	public void fromData(Data paramData) {
		GetBundleBankCardList localGetBundleBankCardList = (GetBundleBankCardList) paramData;
		readCommonFields(localGetBundleBankCardList);
		this.bindId = localGetBundleBankCardList.bindId;
		this.panType = localGetBundleBankCardList.panType;
		this.panBank = localGetBundleBankCardList.panBank;
		this.panBankId = localGetBundleBankCardList.panBankId;
		// Clearing before appending keeps the previous card's number from being joined to the new
		// one; a null pan would be appended as the text "null".
		this.panBuffer.delete(0, panBuffer.length());
		this.panBuffer.append(localGetBundleBankCardList.pan);
		this.mobileNumberBuffer.delete(0,mobileNumberBuffer.length());
		this.mobileNumberBuffer.append(localGetBundleBankCardList.mobileNumber);
		this.isDefault = localGetBundleBankCardList.isDefault;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public Data toData() {
		GetBundleBankCardList localGetBundleBankCardList = new GetBundleBankCardList();
		writeCommonFields(localGetBundleBankCardList);
		localGetBundleBankCardList.loginName = this.loginName;
		return localGetBundleBankCardList;
	}

	public String getBindId() {
		return this.bindId;
	}

	public String getPanType() {
		return this.panType;
	}

	public String getPanBankId() {
		return this.panBankId;
	}
	
	public String getPanBank() {
		return this.panBank;
	}

	public String getPan() {
		return this.panBuffer.toString();
	}

	public String getMobileNumber() {
		return this.mobileNumberBuffer.toString();
	}

	public String getIsDefault() {
		return this.isDefault;
	}
}
