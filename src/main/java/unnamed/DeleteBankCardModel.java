/*
 * Converts between this model and a DeleteBankCard data object. Callers fill it through the
 * setters and then call toData to build the outgoing object, while fromData reads the common
 * fields, loginName and mobileNumber back from a reply. mobileNumber and pan are reused
 * StringBuffers that are cleared before each write, so a repeated setter replaces the text instead
 * of appending to it.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.DeleteBankCard;

public class DeleteBankCardModel extends BaseDataModel
{

    public DeleteBankCardModel(int i)
    {
        super(i);
        mobileNumber = new StringBuffer();
        pan = new StringBuffer();
    }

    @Override
    public void fromData(Data data)
    {
        // The cast throws ClassCastException for any other Data subtype.
        DeleteBankCard dbc = (DeleteBankCard)data;
        readCommonFields(dbc);
        loginName = dbc.loginName;
        // Appending a null String to a StringBuffer adds the text "null".
        mobileNumber.delete(0, mobileNumber.length());
        mobileNumber.append(dbc.mobileNumber);
    }

    public void setLoginName(String s)
    {
        loginName = s;
    }

    @Override
    public Data toData()
    {
        DeleteBankCard dbc = new DeleteBankCard();
        writeCommonFields(dbc);
        dbc.loginName = loginName;
        dbc.mobileNumber = mobileNumber.toString();
        // bindId and isDefault stay null unless their setters ran; fromData does not fill them.
        dbc.bindId = bindId;
        dbc.pan = pan.toString();
        dbc.isDefault = isDefault;
        return dbc;
    }

    public void setMobileNumber(String s)
    {
        mobileNumber.delete(0, mobileNumber.length());
        mobileNumber.append(s);
    }

    public void setPan(String s)
    {
        pan.delete(0, pan.length());
        pan.append(s);
    }

    public void setIsDefault(String s)
    {
        isDefault = s;
    }

    public void setBindId(String s)
    {
        bindId = s;
    }

    private String loginName;
    private StringBuffer mobileNumber;
    private String bindId;
    private StringBuffer pan;
    private String isDefault;
}
