/*
 * Click listener that stops NetMediator's shared progress dialog and then asks the held
 * BankManagerActivity to show its bank list. It runs the same list switch as
 * BankManagerClickListener but also stops the dialog.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.NetMediator;

public class BankManagerCancelListener implements View.OnClickListener
{
    final BankManagerActivity activity;

    public BankManagerCancelListener(BankManagerActivity bankmanageractivity)
    {
        activity = bankmanageractivity;
    }

    public void onClick(View view)
    {
        NetMediator.getNetMediator().stopProgressDialog();
        BankManagerActivity.triggerShowBankList(activity);
    }
}
