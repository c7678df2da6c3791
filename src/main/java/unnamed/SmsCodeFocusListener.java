/*
 * Focus listener that puts a length error on the activity's mobileMac field when its non-empty
 * text is not exactly 6 characters.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SmsCodeFocusListener implements View.OnFocusChangeListener {

    final AccountManagerActivity activity;

    public SmsCodeFocusListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (AccountManagerActivity.getMobileMacField(activity).getText() != null &&
            AccountManagerActivity.getMobileMacField(activity).length() > 0) {
            // Both 5 and 7 characters fail; the characters themselves are not checked, and a valid
            // length leaves an earlier error in place.
            if (AccountManagerActivity.getMobileMacField(activity).getText().toString().length() != 6) {
                AccountManagerActivity.getMobileMacField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
            }
        }
    }
}
