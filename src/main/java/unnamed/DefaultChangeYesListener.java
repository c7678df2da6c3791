/*
 * Calls BankManagerActivity.triggerSetDefault for the activity given at construction; this
 * listener does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class DefaultChangeYesListener implements DialogInterface.OnClickListener {
	final BankManagerActivity activity;

	public DefaultChangeYesListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		BankManagerActivity.triggerSetDefault(activity);
	}
}
