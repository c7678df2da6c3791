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
        message.obj=""+activity.refreshInterval;
        BankManagerActivity.getHandler(activity).sendMessage(message);
        if(activity.refreshInterval<0)
        {
            activity.aaTimerTask.cancel();
            activity.aaTimerTask=null;
            activity.refreshInterval=60;
        }
        else
        {
        	activity.refreshInterval--;
        }
    }
}
