/*
 * One gateway transaction: each subclass builds its request in toData, copying the header through
 * writeCommonFields, and reads the answer in fromData, taking its code and message through
 * readCommonFields.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

/**
 * 一次网关交易: toData()生成请求报文, fromData()读回应答
 */
public abstract class BaseDataModel {
	public int actionCode;
	public String responseCode;
	public String responseMessage;
	protected int pluginSerialNo;
	private HeadData headData;

	public BaseDataModel(int actionCode) {
		this.actionCode = actionCode;
	}

	public void setHeadData(HeadData headData) {
		this.headData = headData;
	}

	public abstract Data toData();

	public abstract void fromData(Data data);

	/** 应答码及描述 */
	protected void readCommonFields(Data data) {
		responseCode = data.respCode;
		responseMessage = data.respDesc;
	}

	/** 报文头 */
	protected void writeCommonFields(Data data) {
		// With no header set, application, version and session keep whatever values the new Data
		// object had.
		if (headData != null) {
			data.application = headData.application;
			data.version = headData.version;
			data.session = headData.session;
		}
	}
}
