/*
 * Click listener that, once InputValidator accepts the phone field, calls
 * PluginRequests.requestSmsCode with that number, the activity and getResultHandler(activity).
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SubmitClickListener implements View.OnClickListener {

    final AccountManagerActivity activity;

    public SubmitClickListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Invalid input sends nothing.
        if (InputValidator.validateMobileNumberInput(activity, AccountManagerActivity.getPhoneField(activity))) {
            PluginRequests.requestSmsCode(
                AccountManagerActivity.getPhoneField(activity).getText().toString(), "", "1",
                activity, AccountManagerActivity.getResultHandler(activity));
        }
    }
}
