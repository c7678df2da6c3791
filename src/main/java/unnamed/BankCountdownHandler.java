/*
 * Drives the get-code button of a BankManagerActivity from countdown ticks posted by
 * BankCountdownTask. Each message carries the remaining seconds as a string: a negative value
 * re-enables the button with its click label, and zero or more disables it and shows the number
 * followed by the wait text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class BankCountdownHandler extends Handler
{
    final BankManagerActivity activity;

    public BankCountdownHandler(BankManagerActivity bankmanageractivity)
    {
        activity = bankmanageractivity;
    }

    public void handleMessage(Message message)
    {
        String intervalTime=(String)message.obj;
         if(BankManagerActivity.getMobileMacButton(activity)!=null)
         {
        	 // parseInt throws on non-numeric text; the task sends values such as "59" or "-1",
        	 // and "0" still counts as waiting.
        	 int intervalValue=Integer.parseInt(intervalTime);
        	 if(intervalValue<0)
        	 {      		 
	    		BankManagerActivity.getMobileMacButton(activity).setEnabled(true);
	    		BankManagerActivity.getMobileMacButton(activity).setText(activity.getString(PluginLink.getStringupomp_lthj_click_getmobilemac()));
        	 }
        	 else
        	 {        		 
 	    		BankManagerActivity.getMobileMacButton(activity).setEnabled(false);
 	    		BankManagerActivity.getMobileMacButton(activity).setText(intervalTime+activity.getString(PluginLink.getStringupomp_lthj_after_getmobilemacAgain()));        		 
        	 }
         }
    }
}
