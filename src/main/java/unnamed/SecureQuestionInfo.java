package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetSecureQuestion;

/**
 * Model for a GetSecureQuestion exchange. secureQuestion comes only from the reply; the request
 * carries loginName, mobileMac, mobile number and validateCode.
 */
public class SecureQuestionInfo extends BaseDataModel {
	private String loginName;
	private StringBuffer mobileNumberBuffer=new StringBuffer();
	private String mobileMac;
	private String validateCode;
	private String secureQuestion;

	public SecureQuestionInfo(int paramInt) {
		super(paramInt);
	}

	public String getLoginName() {
		return this.loginName;
	}

	@Override
	public void fromData(Data paramData) {
		GetSecureQuestion localSecureQuestion = (GetSecureQuestion) paramData;
		readCommonFields(localSecureQuestion);

		this.loginName = localSecureQuestion.loginName;
		this.mobileMac = localSecureQuestion.mobileMac;
		// The mobile number lives in one reused buffer, cleared before each append. A null value
		// is appended as "null".
		this.mobileNumberBuffer.delete(0, mobileNumberBuffer.length());
		this.mobileNumberBuffer.append(localSecureQuestion.mobileNumber);
		this.secureQuestion = localSecureQuestion.secureQuestion;
		this.validateCode = localSecureQuestion.validateCode;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public Data toData() {
		GetSecureQuestion localSecureQuestion = new GetSecureQuestion();
		writeCommonFields(localSecureQuestion);

		localSecureQuestion.loginName = this.loginName;
		localSecureQuestion.mobileMac = this.mobileMac;
		localSecureQuestion.mobileNumber = this.mobileNumberBuffer.toString();
		localSecureQuestion.validateCode = this.validateCode;

		return localSecureQuestion;
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public String getSecureQuestion() {
		return this.secureQuestion;
	}

	public void setMobileNumber(String mobileNumber) {
		mobileNumberBuffer.delete(0, mobileNumberBuffer.length());
		mobileNumberBuffer.append(mobileNumber);
	}

	public void setValidateCode(String paramString) {
		this.validateCode = paramString;
	}
}
