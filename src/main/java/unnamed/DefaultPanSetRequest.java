/*
 * Default-card request: toData copies the header and the login, mobile, bind id, card type and pan
 * into a DefaultPanSet message, and fromData reads back only the response code and message.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.DefaultPanSet;

/**
 * 设置默认银行卡
 */
public class DefaultPanSetRequest extends BaseDataModel {
	private String loginName;
	private String mobileNumber;
	private String bindId;
	private String panType;
	private String pan;

	public DefaultPanSetRequest(int paramInt) {
		super(paramInt);
	}

	@Override
	public void fromData(Data paramData) {
		readCommonFields(paramData);
	}

	@Override
	public Data toData() {
		DefaultPanSet set = new DefaultPanSet();
		// Header first, then the fields as set; any setter not called leaves its message field
		// null.
		writeCommonFields(set);
		set.loginName = loginName;
		set.mobileNumber = mobileNumber;
		set.bindId = bindId;
		set.panType = panType;
		set.pan = pan;
		return set;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}
}
