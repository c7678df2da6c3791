/*
 * Click handler that validates the typed mobile number and only then requests a verification code
 * for it, with an empty second argument and type "6", replying through the activity's shared
 * response listener.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * 注释：获取手机验证码的点击事件
 */
public class SendCodeClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public SendCodeClickListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}

	@Override
	public void onClick(View paramView) {

		if (InputValidator.validateMobileNumberInput(activity, AccountManagerActivity.getMobileNumberInput(activity))) {
			PluginRequests.requestMobileMac(AccountManagerActivity.getMobileNumberInput(activity).getText().toString(), "", "6", activity,AccountManagerActivity.getResponseListener(activity));
		}
	}

	final AccountManagerActivity activity;
}
