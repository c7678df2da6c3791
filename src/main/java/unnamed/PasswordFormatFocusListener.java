/*
 * On any focus change, hides the soft keyboard for the trade screen's new password field and then
 * validates its text. Length is checked first, and only a value of 6 to 12 characters goes on to
 * the complexity check.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * 注释：监听用户输入密码的焦点
 */

public class PasswordFormatFocusListener implements View.OnFocusChangeListener {

	public PasswordFormatFocusListener(TradeManagerActivity paramPasswordAuthenActivity) {
		this.activity = paramPasswordAuthenActivity;
	}
	
	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
        ((InputMethodManager)TradeManagerActivity.getNewPasswordInput(activity).getContext().getSystemService("input_method")).hideSoftInputFromWindow(TradeManagerActivity.getNewPasswordInput(activity).getWindowToken(), 0);
		Editable localEditable = TradeManagerActivity.getNewPasswordInput(activity).getText();
		if ((localEditable != null) && (TradeManagerActivity.getNewPasswordInput(activity).length() > 0)) {
			StringBuffer localStringBuffer = new StringBuffer();
			localStringBuffer.append(TradeManagerActivity.getNewPasswordInput(activity).getText().toString());
			// 5 or 13 characters get the format error; matches() needs the whole text to fit one
			// alternative, so "123456" or "abcdef" get the complexity error while "abc123" clears
			// the error.
			if ((localStringBuffer.toString().length() < 6) || (localStringBuffer.toString().length() > 12))
				TradeManagerActivity.getNewPasswordInput(activity).setError(this.activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt()));
			else if (localStringBuffer.toString().matches("^(\\d+)|([A-Za-z]+)$"))
				TradeManagerActivity.getNewPasswordInput(activity).setError(this.activity.getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt()));
			else
				TradeManagerActivity.getNewPasswordInput(activity).setError(null);
			// Empties the local copy of the password text once the checks are done.
			localStringBuffer.delete(0, localStringBuffer.length());
		}
	}

	final TradeManagerActivity activity;
}
