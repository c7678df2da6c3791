/*
 * Click handler that requests a mobile verification code for the trade screen, but only once the
 * mobile number input passes validation.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.JniMethod;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * 注释：点击事件
 */

public class PasswordSubmitClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public PasswordSubmitClickListener(TradeManagerActivity paramPasswordAuthenActivity) {
		this.activity = paramPasswordAuthenActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		if (InputValidator.validateMobileNumberInput(activity, TradeManagerActivity.getMobileNumberInput(activity)))
		{
	      StringBuffer buffer1 = new StringBuffer();
		  // 输入框显示的是掩码时，读取保存的号码并解密
		  if(TradeManagerActivity.getMobileNumberInput(activity).getText().toString().contains("*"))
		  {
			DataLoader loader = new DataLoader(activity);
			CardEntry cardEntry = loader.load(1);
			if (cardEntry != null && !TextUtils.isEmpty(cardEntry.getEncryptedValue())) {
				byte[] data = cardEntry.getEncryptedValue().getBytes();
				buffer1.append(new String(JniMethod.getJniMethod().decryptConfig(data, data.length)));
			}
		  }
		  else
		  {
			buffer1.append(TradeManagerActivity.getMobileNumberInput(activity).getText().toString());
		  }
		  
		  // Sent with second argument "1" and type "3"; the buffer is emptied right after the
		  // call.
		  PluginRequests.requestMobileMac(buffer1.toString(), "1", "3", activity,TradeManagerActivity.getResponseListener(activity));
		  buffer1.delete(0,buffer1.length());
		}
	}

	final TradeManagerActivity activity;
}
