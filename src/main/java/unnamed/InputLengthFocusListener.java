/*
 * On any focus change, gained or lost, checks the trade screen's login name field. A non-empty
 * name shorter than 6 or longer than 20 characters gets the format error, so 5 or 21 characters
 * are flagged while 6 and 20 pass. An empty field or a valid name leaves any earlier error as it
 * is.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * 注释：输入框的焦点变化监听，校验长度为6到20位
 */

public class InputLengthFocusListener implements View.OnFocusChangeListener {

	/*
	 * 注释：构造方法
	 */
	public InputLengthFocusListener(TradeManagerActivity paramPasswordAuthenActivity) {
		this.activity = paramPasswordAuthenActivity;
	}
	
	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		String str;
		Editable localEditable = TradeManagerActivity.getLoginNameInput(activity).getText();
		if ((localEditable != null) && (TradeManagerActivity.getLoginNameInput(activity).length() > 0)) {
			str = TradeManagerActivity.getLoginNameInput(activity).getText().toString();
			if ((str.length() < 6) || (str.length() > 20))
				TradeManagerActivity.getLoginNameInput(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt2()));
		}
	}

	final TradeManagerActivity activity;
}
