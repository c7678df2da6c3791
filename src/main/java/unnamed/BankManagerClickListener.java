/*
 * Click listener that returns the held BankManagerActivity to its bank list through
 * triggerShowBankList, without stopping any progress dialog.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class BankManagerClickListener implements View.OnClickListener
{
    final BankManagerActivity activity;

    public BankManagerClickListener(BankManagerActivity bankmanageractivity)
    {
        activity = bankmanageractivity;
    }

    public void onClick(View view)
    {
        BankManagerActivity.triggerShowBankList(activity);
    }
}
