/*
 * On any focus change, checks the account screen's mobile verification code field: a non-empty
 * code whose length is anything but exactly 6 gets the length error, so 5 or 7 characters are
 * flagged. An empty field or a 6-character code leaves any earlier error unchanged.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * 注释：监听手机验证码输入框的焦点
 */

public class MobileMacFocusListener implements View.OnFocusChangeListener {

	public MobileMacFocusListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
	  Editable localEditable = AccountManagerActivity.getMobileMacInput(activity).getText();
	  if ((localEditable != null) && (AccountManagerActivity.getMobileMacInput(activity).length() > 0)
	  && (AccountManagerActivity.getMobileMacInput(activity).getText().toString().length() != 6))
		  AccountManagerActivity.getMobileMacInput(activity).setError(this.activity.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
		}

	final AccountManagerActivity activity;
}
