/*
 * Puts an error on the bank-binding SMS code field when its text is neither empty nor exactly six
 * characters.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

/**
 * 绑卡界面短信验证码输入框: 长度须为6位
 */
public class BankMobileMacFocusListener implements View.OnFocusChangeListener {
	final BankManagerActivity activity;

	public BankMobileMacFocusListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		// Runs on both gaining and losing focus; an empty field gets no error, "12345" does, and
		// "123456" does not.
		if (BankManagerActivity.getMobileMacEdit(activity).getText() != null
				&& BankManagerActivity.getMobileMacEdit(activity).length() > 0
				&& BankManagerActivity.getMobileMacEdit(activity).getText().toString().length() != 6) {
			BankManagerActivity.getMobileMacEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
		}
	}
}
