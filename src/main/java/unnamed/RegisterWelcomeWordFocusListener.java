/*
 * On any focus change, checks the account screen's welcome word field: a non-empty word shorter
 * than 2 or longer than 12 characters gets the length error, so 1 or 13 characters are flagged and
 * 2 to 12 pass. An empty field is skipped and no error is cleared here.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * 注释：监听欢迎语输入框的焦点
 */

public class RegisterWelcomeWordFocusListener implements View.OnFocusChangeListener {

	public RegisterWelcomeWordFocusListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		String str;
	    Editable localEditable = AccountManagerActivity.getWelcomeWordInput(activity).getText();
	    if ((localEditable != null) && (AccountManagerActivity.getWelcomeWordInput(activity).length() > 0)) {
	      str = AccountManagerActivity.getWelcomeWordInput(activity).getText().toString();
	      if ((str.length() < 2) || (str.length() > 12))
	    	  AccountManagerActivity.getWelcomeWordInput(activity).setError(this.activity.getString(PluginLink.getStringupomp_lthj_welcome_wordError_Length_prompt()));
	    }
	}

	final AccountManagerActivity activity;
}
