/*
 * Handles a choice in the secure-question dialog. Choice 0 empties and enables the activity's safe
 * question field and focuses it for typing, while any other choice fills the field from
 * getSecureQuestions and locks it. The dialog is dismissed either way.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SelectOptionListener implements DialogInterface.OnClickListener {

    final AccountManagerActivity activity;

    public SelectOptionListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (whichButton != 0) {
            // whichButton indexes the question array directly, so choice 2 shows element 2;
            // element 0 is never shown.
            AccountManagerActivity.getSafeQuestionField(activity).setText(AccountManagerActivity.getSecureQuestions(activity)[whichButton]);
            AccountManagerActivity.getSafeQuestionField(activity).setTextColor(Color.BLACK);
            AccountManagerActivity.getSafeQuestionField(activity).setEnabled(false);
            AccountManagerActivity.getSafeQuestionField(activity).setError(null);
        } else {
            AccountManagerActivity.getSafeQuestionField(activity).setText("");
            AccountManagerActivity.getSafeQuestionField(activity).setEnabled(true);
            AccountManagerActivity.getSafeQuestionField(activity).requestFocus();
        }
        dialog.dismiss();
    }
}
