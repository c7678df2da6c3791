/*
 * Updates the account screen's two verification code buttons from a countdown value carried as a
 * string in each message, as CountdownTask sends it. While the value is zero or more, each button
 * that exists is disabled and shows the remaining seconds before its label; once the value is
 * negative, each is re-enabled with its plain label. Either button may be absent, so each is
 * checked for null on its own.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * 注释：计时器
 */

public class CountdownHandler extends Handler {

	/*
	 * 注释：构造方法
	 */
	public CountdownHandler(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void handleMessage(Message paramMessage) {
	    String str = (String) paramMessage.obj;
	    if (AccountManagerActivity.getMobileMacButton(activity) != null) {
	      if (Integer.parseInt(str) < 0) {
	    	  AccountManagerActivity.getMobileMacButton(activity).setEnabled(true);
	    	  AccountManagerActivity.getMobileMacButton(activity).setText(activity.getString(PluginLink.getStringupomp_lthj_click_getmobilemac()));
	      }
	      else {
	    	  AccountManagerActivity.getMobileMacButton(activity).setEnabled(false);
	    	  AccountManagerActivity.getMobileMacButton(activity).setText(str + activity.getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));
	      }
	    }

	    if (AccountManagerActivity.getClickToGetButton(activity) != null) {
	      if (Integer.parseInt(str) < 0) {
	    	  AccountManagerActivity.getClickToGetButton(activity).setEnabled(true);
	    	  AccountManagerActivity.getClickToGetButton(activity).setTextColor(Color.BLACK);
	    	  AccountManagerActivity.getClickToGetButton(activity).setText(activity.getString(PluginLink.getStringupomp_lthj_click_to_get()));
	      }
	      else {
	    	  AccountManagerActivity.getClickToGetButton(activity).setEnabled(false);
	    	  // Unlike the first button, this one also turns gray while counting and black again
	    	  // when re-enabled.
	    	  AccountManagerActivity.getClickToGetButton(activity).setText(str + "S后" + activity.getString(PluginLink.getStringupomp_lthj_click_to_get()));
	    	  AccountManagerActivity.getClickToGetButton(activity).setTextColor(Color.GRAY);
	      }
	    }
	  }

	final AccountManagerActivity activity;
}
