/*
 * Click handler that, once the typed mobile number passes validation, requests a verification code
 * for it with an empty second argument and type "2"; the reply goes to the activity's response
 * listener.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * 注释：重新获取手机验证码
 */

public class ResendCodeClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public ResendCodeClickListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void onClick(View paramView) {

		if (InputValidator.validateMobileNumberInput(activity, AccountManagerActivity.getMobileNumberInput(activity))) {
			PluginRequests.requestMobileMac(AccountManagerActivity.getMobileNumberInput(activity).getText().toString(), "", "2", activity,AccountManagerActivity.getResponseListener(activity));
		}
	}

	final AccountManagerActivity activity;

}
