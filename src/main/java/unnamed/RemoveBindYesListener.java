/*
 * A dialog button listener that calls BankManagerActivity.triggerDeletePan for the stored
 * activity; it is the counterpart of RemoveBindNoListener, which only dismisses.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

public class RemoveBindYesListener implements DialogInterface.OnClickListener {
	final BankManagerActivity activity;

	public RemoveBindYesListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		BankManagerActivity.triggerDeletePan(activity);
	}
}
