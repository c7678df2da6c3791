/*
 * The request and reply model for the SMS code. toData copies the common fields plus mobile
 * number, flag and type into a GetMobileMac, and fields left unset go out as null. fromData casts
 * its Data to GetMobileMac, which throws ClassCastException for any other type, and keeps
 * smsSessionId.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetMobileMac;

/**
 * 下发短信验证码
 */
public class SendMessageResponse extends BaseDataModel {
	private String mobileNumber;
	private String flag;
	private String type;
	private String smsSessionId;

	public SendMessageResponse(int paramInt) {
		super(paramInt);
	}

	@Override
	public void fromData(Data paramData) {
		readCommonFields(paramData);
		smsSessionId = ((GetMobileMac) paramData).smsSessionId;
	}

	@Override
	public Data toData() {
		GetMobileMac mac = new GetMobileMac();
		writeCommonFields(mac);
		mac.mobileNumber = mobileNumber;
		mac.flag = flag;
		mac.type = type;
		return mac;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSmsSessionId() {
		return smsSessionId;
	}
}
