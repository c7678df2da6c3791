/*
 * Dialog button listener that dismisses the dialog that fired it, whichever button was pressed;
 * the held BankManagerActivity is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener
{
    final BankManagerActivity activity;

    public DialogDismissListener(BankManagerActivity bankmanageractivity)
    {
        activity = bankmanageractivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
