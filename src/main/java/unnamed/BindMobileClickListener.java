/*
 * Click handler that requests a mobile verification code for the number already held in the user
 * session, or shows a prompt when that number is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * 注释：绑定手机号的监听
 */

public class BindMobileClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public BindMobileClickListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void onClick(View paramView) {
	  // The session number is sent with an empty second argument and type "7", and the reply goes
	  // to the activity's shared response listener.
	  if (!TextUtils.isEmpty(UserSession.getInstance().mobileNumber.toString()))
		  PluginRequests.requestMobileMac(UserSession.getInstance().mobileNumber.toString(), "", "7", activity,AccountManagerActivity.getResponseListener(activity));
        else
      PluginRequests.showMessage(activity, activity.getString(PluginLink.getStringupomp_lthj_bindMobileNum_lengthempty()));
	}

	final AccountManagerActivity activity;
}
