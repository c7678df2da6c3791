/*
 * Merchant order data exchanged through an OrderInfoCheck message. toData builds the request from
 * the inherited common fields plus merchant id, order id, order time and sign, which the four
 * setters fill. fromData copies all ten fields back from the response, including name, amount,
 * description, timeout, back-end URL and the merchant's public certificate, which the getters then
 * expose.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.OrderInfoCheck;

public class MerchantOrderInfo extends BaseDataModel {
		
	private String merchantId;
	private String merchantName;
	private String merchantOrderId;
	private String merchantOrderTime;
	private String merchantOrderAmt;
	private String merchantOrderDesc;
	private String transTimeout;
	private String backEndUrl;
	private String sign;
    private String merchantPublicCert;

	public MerchantOrderInfo(int paramInt) {
		super(paramInt);
	}

	public String getMerchantName() {
		return merchantName;
	}
	
	/**
	 * Every field is overwritten here, including the id, order id, time and sign set earlier, so
	 * values set for a request do not survive a later fromData.
	 */
	@Override
	public void fromData(Data paramData) {
		OrderInfoCheck localMerchantOrderInfo = (OrderInfoCheck) paramData;
		readCommonFields(localMerchantOrderInfo);
		this.merchantName = localMerchantOrderInfo.merchantName;
		this.merchantId = localMerchantOrderInfo.merchantId;
		this.merchantOrderId = localMerchantOrderInfo.merchantOrderId;
		this.merchantOrderTime = localMerchantOrderInfo.merchantOrderTime;
		this.merchantOrderAmt = localMerchantOrderInfo.merchantOrderAmt;
		this.merchantOrderDesc = localMerchantOrderInfo.merchantOrderDesc;
		this.transTimeout=localMerchantOrderInfo.transTimeout;
		this.backEndUrl=localMerchantOrderInfo.backEndUrl;
		this.sign=localMerchantOrderInfo.sign; 
		this.merchantPublicCert=localMerchantOrderInfo.merchantPublicCert;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Only these four order fields go out; amount, description and the other response fields are
	 * never sent, whatever they hold.
	 */
	@Override
	public Data toData() {
		OrderInfoCheck localOrderInfoCheck = new OrderInfoCheck();
		writeCommonFields(localOrderInfoCheck);
		localOrderInfoCheck.merchantId = this.merchantId;
		localOrderInfoCheck.merchantOrderId = this.merchantOrderId;
		localOrderInfoCheck.merchantOrderTime = this.merchantOrderTime;
		localOrderInfoCheck.sign=this.sign;
		return localOrderInfoCheck;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getMerchantOrderAmt() {
		return merchantOrderAmt;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public String getMerchantOrderDesc() {
		return merchantOrderDesc;
	}
	
	public void setSign(String sign)
	{
		this.sign=sign;
	}
	public String getTransTimeout() {
		return transTimeout;
	}

	public String getBackEndUrl() {
		return backEndUrl;
	}

	public String getSign() {
		return sign;
	}
    public String getMerchantPublicCert(){
    	return this.merchantPublicCert;
    }

}
