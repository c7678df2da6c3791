/*
 * Timer task that sends the activity's remaining seconds to its countdown handler on each run.
 * From a count of 60 it sends 60, 59 … 0, -1; the run sending -1 cancels and clears the task and
 * resets the count to 60.
 */
package unnamed;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

import java.util.TimerTask;

/**
 * 注释：每次执行发送剩余秒数，计时结束后取消任务并重置为60秒
 */

public class CountdownTask extends TimerTask {

	/*
	 * 注释：构造方法 
	 */
	public CountdownTask(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void run() {
	    Message localMessage = Message.obtain();
	    // Read before it changes, so the handler does receive the negative value that re-enables
	    // its buttons.
	    localMessage.obj = "" + activity.countdownSeconds;
	    AccountManagerActivity.getCountdownHandler(activity).sendMessage(localMessage);
	    if (activity.countdownSeconds < 0) {
	    	activity.countdownTask.cancel();
	    	activity.countdownTask=null;
	    	activity.countdownSeconds = 60;
	    }
	    else {
	    	activity.countdownSeconds -= 1;
	    }
	  }

	final AccountManagerActivity activity;
}
