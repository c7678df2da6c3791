/*
 * Timer tick for the get-code countdown: each run posts the activity's countdownSeconds to its
 * countdown handler, then decrements it, and once the value is negative it cancels itself and
 * resets the counter to 60. Starting from 60, this sends 60 down to -1, which is 62 messages.
 */
package unnamed;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

import java.util.TimerTask;

public class BankCountdownTask extends TimerTask
{
    final BankManagerActivity activity;

    public BankCountdownTask(BankManagerActivity bankmanageractivity)
    {
        activity = bankmanageractivity;
    }

    public void run()
    {
        Message message=Message.obtain();
        message.obj=""+activity.countdownSeconds;
        BankManagerActivity.getCountdownHandler(activity).sendMessage(message);
        // The check comes after sending, so the handler receives -1 once before the reset.
        if(activity.countdownSeconds<0)
        {
            activity.countdownTask.cancel();
            activity.countdownTask=null;
            activity.countdownSeconds=60;
        }
        else
        {
        	activity.countdownSeconds--;
        }
    }
}
