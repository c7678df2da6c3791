/*
 * Dialog button listener that calls BankManagerActivity.triggerSetDefault for the held activity,
 * whichever button or dialog fired it.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class BankDialogConfirmListener implements DialogInterface.OnClickListener
{
  final BankManagerActivity activity;

  public BankDialogConfirmListener(BankManagerActivity bankmanageractivity)
  {
    activity = bankmanageractivity;
  }

  public void onClick(DialogInterface dialoginterface, int i)
  {
    BankManagerActivity.triggerSetDefault(activity);
  }
}
