/*
 * A view click listener that first stops NetMediator's progress dialog and then calls
 * triggerDeletePan for the stored activity, so the dialog is closed before the deletion begins.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.NetMediator;

public class RemovePanOkListener implements View.OnClickListener {
	final BankManagerActivity activity;

	public RemovePanOkListener(BankManagerActivity bankmanageractivity) {
		activity = bankmanageractivity;
	}

	public void onClick(View view) {
		NetMediator.getNetMediator().stopProgressDialog();
		BankManagerActivity.triggerDeletePan(activity);
	}
}
