/*
 * Holds one payment's fields and converts them to and from a Pay object, with readCommonFields and
 * writeCommonFields of BaseDataModel handling the shared part. The six StringBuffer fields
 * (password, mobileNumber, pan, pin, panDate, cvn2) are overwritten in place by their setters and
 * emptied by toData right after copying. Each toData call therefore sends them once, and later
 * calls send empty strings until the setters run again. fromData reads back the type, login,
 * mobile number, merchant order and settlement fields and the cups values, but never password,
 * pan, pin, panDate or cvn2.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.Pay;

/**
 * \u652F\u4ED8\u4FE1\u606F
 */
public class PayInfo extends BaseDataModel {

    // \u652F\u4ED8\u7C7B\u578B
    private String payType;
    // \u767B\u9646\u540D
    private String loginName;
    // \u767B\u9646\u5BC6\u7801
    private StringBuffer password;
    // \u624B\u673A\u53F7
    private StringBuffer mobileNumber;
    // \u5361\u53F7
    private StringBuffer pan;
    // pin
    private StringBuffer pin;
    // \u6709\u6548\u671F
    private StringBuffer panDate;
    // cvn2
    private StringBuffer cvn2;
    // \u624B\u673AMAC
    private String mobileMac;
    // \u9A8C\u8BC1\u7801
    private String validateCode;

    // \u5546\u6237\u540D
    private String merchantName;
    // \u5546\u6237\u53F7
    private String merchantId;
    // \u5546\u6237\u8BA2\u5355\u53F7
    private String merchantOrderId;
    // \u5546\u6237\u8BA2\u5355\u65F6\u95F4
    private String merchantOrderTime;
    // \u5546\u6237\u8BA2\u5355\u91D1\u989D
    private String merchantOrderAmt;
    // \u5546\u6237\u8BA2\u5355\u63CF\u8FF0
    private String merchantOrderDesc;
    // \u4EA4\u6613\u4F20\u5165\u6D41\u6C34\u8D85\u65F6
    private String transTimeout;
    // UPOMP\u540E\u53F0\u901A\u77E5\u5730\u5740
    private String backEndUrl;
    // \u7B7E\u540D
    private String sign;
    // \u5546\u6237\u516C\u94A5
    private String merchantPublicCert;
    // \u54CD\u5E94\u7801
    private String cupsRespCode;
    // \u6D41\u6C34\u7EC8\u7AEF\u53F7
    private String cupsQid;
    /**
     * Set only by fromData and read through getCupsTraceNum; toData does not send it, like the
     * other cups and settlement fields.
     */
    private String cupsTraceNum;
    // \u4EA4\u6613\u4F20\u8F93\u65F6\u95F4
    private String cupsTraceTime;
    // \u6E05\u7B97\u65E5\u671F
    private String settleDate;
    // \u5361\u6E05\u7B97\u91D1\u989D
    private String setlAmt;
    // \u5361\u6E05\u7B97\u5E01\u79CD
    private String setlCurrency;
    // \u5361\u6E05\u7B97\u6C47\u7387
    private String converRate;

    /**
     * kind goes to BaseDataModel; the six buffers start empty, so setters, getters and toData
     * never meet a null buffer.
     */
    public PayInfo(int kind) {
        super(kind);
        password = new StringBuffer();
        mobileNumber = new StringBuffer();
        pan = new StringBuffer();
        pin = new StringBuffer();
        panDate = new StringBuffer();
        cvn2 = new StringBuffer();
    }

    /**
     * Returns a String copy of the buffer; after toData has run it is empty until setPan is called
     * again.
     */
    public String getPan() {
        return pan.toString();
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * Unlike pan, this buffer can also be refilled by fromData.
     */
    public String getMobileNumber() {
        return mobileNumber.toString();
    }

    @Override
    public void fromData(Data data) {
        // The cast throws ClassCastException for any Data that is not a Pay.
        Pay pay = ((Pay) data);
        readCommonFields(pay);

        payType = pay.payType;
        loginName = pay.loginName;
        // Clearing before the append keeps repeated fromData calls from concatenating numbers; a
        // null pay.mobileNumber would be appended as the text null.
        mobileNumber.delete(0, mobileNumber.length());
        mobileNumber.append(pay.mobileNumber);
        merchantId = pay.merchantId;
        merchantOrderId = pay.merchantOrderId;
        merchantOrderTime = pay.merchantOrderTime;
        merchantOrderAmt = pay.merchantOrderAmt;
        settleDate = pay.settleDate;
        setlAmt = pay.setlAmt;
        setlCurrency = pay.setlCurrency;
        converRate = pay.converRate;
        cupsQid = pay.cupsQid;
        cupsTraceNum = pay.cupsTraceNum;
        cupsTraceTime = pay.cupsTraceTime;
        cupsRespCode = pay.cupsRespCode;
    }

    /**
     * payType is both sent by toData and overwritten by fromData.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public Data toData() {
        Pay pay = new Pay();

        writeCommonFields(pay);

        pay.payType = payType;
        pay.loginName = loginName;
        // toString is taken before delete; reversing these two lines would send an empty password.
        pay.password = password.toString();
        // Clearing right after copying leaves the value only in the returned Pay; a second toData
        // call sends an empty password, and the same holds for the five buffers below.
        password.delete(0, password.length());
        pay.mobileNumber = mobileNumber.toString();
        mobileNumber.delete(0, mobileNumber.length());
        pay.mobileMac = mobileMac;
        pay.validateCode = validateCode;
        pay.pan = pan.toString();
        pan.delete(0, pan.length());
        pay.pin = pin.toString();
        pin.delete(0, pin.length());
        pay.panDate = panDate.toString();
        panDate.delete(0, panDate.length());
        pay.cvn2 = cvn2.toString();
        cvn2.delete(0, cvn2.length());
        // merchantName, merchantOrderDesc, transTimeout, backEndUrl, sign and merchantPublicCert
        // are sent here but never set by fromData, so they keep their setter values.
        pay.merchantName = merchantName;
        pay.merchantId = merchantId;
        pay.merchantOrderId = merchantOrderId;
        pay.merchantOrderTime = merchantOrderTime;
        pay.merchantOrderAmt = merchantOrderAmt;
        pay.merchantOrderDesc = merchantOrderDesc;
        pay.transTimeout = transTimeout;
        pay.backEndUrl = backEndUrl;
        pay.sign = sign;
        pay.merchantPublicCert = merchantPublicCert;

        return pay;
    }

    /**
     * @param loginName
     *            the loginName to set
     */
    public void setLoginName(String loginName) {
        // loginName is sent by toData and overwritten by fromData.
        this.loginName = loginName;
    }

    public String getPanDate() {
        return panDate.toString();
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        // Deleting and appending reuses the same buffer instead of replacing it; a null argument
        // is appended as the four letters null.
        this.password.delete(0, this.password.length());
        this.password.append(password);
    }

    public String getCvn2() {
        return cvn2.toString();
    }

    /**
     * @param mobileNumber
     *            the mobileNumber to set
     */
    public void setMobileNumber(String mobileNumber) {
        // Same in-place replacement as setPassword; the value lasts until toData or fromData
        // replaces it.
        this.mobileNumber.delete(0, this.mobileNumber.length());
        this.mobileNumber.append(mobileNumber);
    }

    /**
     * @param mobileMac
     *            the mobileMac to set
     */
    public void setMobileMac(String mobileMac) {
        // Held as a plain String, so unlike the buffered fields it is not cleared by toData.
        this.mobileMac = mobileMac;
    }

    /**
     * @param validateCode
     *            the validateCode to set
     */
    public void setValidateCode(String validateCode) {
        // Also a plain String that toData sends without clearing.
        this.validateCode = validateCode;
    }

    /**
     * @param pan
     *            the pan to set
     */
    public void setPan(String pan) {
        // Replaces pan in place; getPan returns it until toData empties the buffer.
        this.pan.delete(0, this.pan.length());
        this.pan.append(pan);
    }

    /**
     * @param pin
     *            the pin to set
     */
    public void setPin(String pin) {
        // Replaces pin in place; it has no getter and leaves only through toData.
        this.pin.delete(0, this.pin.length());
        this.pin.append(pin);
    }

    /**
     * @param panDate
     *            the panDate to set
     */
    public void setPanDate(String panDate) {
        // Replaces panDate in place; getPanDate reads it until toData clears it.
        this.panDate.delete(0, this.panDate.length());
        this.panDate.append(panDate);
    }

    /**
     * @param cvn2
     *            the cvn2 to set
     */
    public void setCvn2(String cvn2) {
        // Replaces cvn2 in place; getCvn2 reads it until toData clears it.
        this.cvn2.delete(0, this.cvn2.length());
        this.cvn2.append(cvn2);
    }

    /**
     * @param merchantName
     *            the merchantName to set
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * @param merchantId
     *            the merchantId to set
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * @param merchantOrderId
     *            the merchantOrderId to set
     */
    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    /**
     * @param merchantOrderTime
     *            the merchantOrderTime to set
     */
    public void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    /**
     * merchantOrderAmt is both sent by toData and overwritten by fromData.
     */
    public String getMerchantOrderAmt() {
        return merchantOrderAmt;
    }

    /**
     * @param merchantOrderAmt
     *            the merchantOrderAmt to set
     */
    public void setMerchantOrderAmt(String merchantOrderAmt) {
        this.merchantOrderAmt = merchantOrderAmt;
    }

    /**
     * @param merchantOrderDesc
     *            the merchantOrderDesc to set
     */
    public void setMerchantOrderDesc(String merchantOrderDesc) {
        this.merchantOrderDesc = merchantOrderDesc;
    }

    public String getCupsTraceNum() {
        return cupsTraceNum;
    }

    /**
     * @param sign
     *            the sign to set
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCupsQid() {
        return cupsQid;
    }

    /**
     * @param transTimeout
     *            the transTimeout to set
     */
    public void setTransTimeout(String transTimeout) {
        this.transTimeout = transTimeout;
    }

    public String getCupsTraceTime() {
        return cupsTraceTime;
    }

    /**
     * @param merchantPublicCert
     *            the merchantPublicCert to set
     */
    public void setMerchantPublicCert(String merchantPublicCert) {
        this.merchantPublicCert = merchantPublicCert;
    }

    /**
     * cupsRespCode comes only from fromData and is null until it runs.
     */
    public String getCupsRespCode() {
        return cupsRespCode;
    }

    /**
     * @param backEndUrl
     *            the backEndUrl to set
     */
    public void setBackEndUrl(String backEndUrl) {
        this.backEndUrl = backEndUrl;
    }
}
