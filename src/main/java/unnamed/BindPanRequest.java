/*
 * Card-binding request: toData copies the header and the login, mobile, SMS code and card fields
 * into a PanBankBind message, and fromData reads back only the response code and message.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.PanBankBind;

/**
 * 绑定银行卡
 */
public class BindPanRequest extends BaseDataModel {
	private String loginName;
	private String mobileNumber;
	private String mobileMac;
	private String panType;
	private String validDate;
	private String cvn2;
	private String pin;
	private String pan;
	private String isDefault;

	public BindPanRequest(int paramInt) {
		super(paramInt);
	}

	@Override
	public void fromData(Data paramData) {
		// Only the response code and message are read; no other response fields are kept.
		readCommonFields(paramData);
	}

	@Override
	public Data toData() {
		PanBankBind bind = new PanBankBind();
		// Header first, then the card fields as set; any setter not called leaves its message
		// field null.
		writeCommonFields(bind);
		bind.loginName = loginName;
		bind.mobileNumber = mobileNumber;
		bind.mobileMac = mobileMac;
		bind.panType = panType;
		bind.validDate = validDate;
		bind.cvn2 = cvn2;
		bind.pin = pin;
		bind.pan = pan;
		bind.isDefault = isDefault;
		return bind;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public void setCvn2(String cvn2) {
		this.cvn2 = cvn2;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
