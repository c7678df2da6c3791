/*
 * On any focus change, checks the trade screen's password field: a non-empty value shorter than 6
 * or longer than 12 characters gets the format error, so 5 or 13 are flagged and 6 to 12 pass. An
 * empty field is skipped, and nothing here clears an error.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * 注释：监听输入密码长度的焦点
 */

public class PasswordLengthFocusListener implements View.OnFocusChangeListener {

	public PasswordLengthFocusListener(TradeManagerActivity paramPasswordAuthenActivity) {
		this.activity = paramPasswordAuthenActivity;
	}
	
	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		Editable localEditable = TradeManagerActivity.getPasswordInput(activity).getText();
		if ((localEditable != null) && (TradeManagerActivity.getPasswordInput(activity).length() > 0)
				&& ((TradeManagerActivity.getPasswordInput(activity).getText().toString().length() < 6) || (TradeManagerActivity.getPasswordInput(activity).getText().toString().length() > 12)))
			TradeManagerActivity.getPasswordInput(activity).setError(this.activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt()));
	}

	final TradeManagerActivity activity;

}
