/*
 * Balance enquiry: toData builds a BalanceEnquiry from the header and the login name, mobile, pan
 * and pin set here, and fromData reads back the code, message and balance.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.BalanceEnquiry;
import com.unionpay.upomp.lthj.plugin.model.Data;

/**
 * 余额查询
 */
public class BalanceQueryRequest extends BaseDataModel {
	private String loginName;
	private String mobileNumber;
	private String pan;
	private String pin;
	private String balance;

	public BalanceQueryRequest(int paramInt) {
		super(paramInt);
	}

	@Override
	public void fromData(Data paramData) {
		readCommonFields(paramData);
		// Casts the response Data to BalanceEnquiry; balance stays null until a response has been
		// read.
		balance = ((BalanceEnquiry) paramData).balance;
	}

	@Override
	public Data toData() {
		BalanceEnquiry enquiry = new BalanceEnquiry();
		writeCommonFields(enquiry);
		enquiry.loginName = loginName;
		enquiry.mobileNumber = mobileNumber;
		enquiry.pan = pan;
		enquiry.pin = pin;
		return enquiry;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getBalance() {
		return balance;
	}
}
