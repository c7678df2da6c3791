/*
 * Dialog button handler that dismisses the dialog and takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class DefaultCardOkListener implements DialogInterface.OnClickListener {
	final BankManagerActivity activity;

	public DefaultCardOkListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
