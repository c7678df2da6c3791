/*
 * Dismisses the dialog and takes no other action, unlike DefaultChangeYesListener, which calls
 * triggerSetDefault.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class DefaultChangeNoListener implements DialogInterface.OnClickListener {
	final BankManagerActivity activity;

	public DefaultChangeNoListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
