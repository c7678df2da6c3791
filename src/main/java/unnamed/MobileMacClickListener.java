/*
 * Handles a click that requests an SMS verification code: it reads the phone field, validates the
 * number, shows the progress bar and sends the request with the activity as its response listener.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

/**
 * 绑卡界面获取短信验证码: 输入框是掩码时发到已绑定的手机号
 */
public class MobileMacClickListener implements View.OnClickListener {
	final BankManagerActivity activity;

	public MobileMacClickListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onClick(View view) {
		String mobile = BankManagerActivity.getMobileNumEdit(activity).getText().toString();
		// A field containing '*' shows a masked display rather than a number that can be sent, so
		// the full number is taken from UserSession instead.
		if (mobile.contains("*")) {
			mobile = UserSession.getInstance().mobileNumber.toString();
		}
		if (InputValidator.validateMobileNumberString(activity, mobile)) {
			BankManagerActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
			PluginRequests.requestMobileMac(mobile, "", "4", activity, activity);
		}
	}
}
