/*
 * Focus listener that flags the activity's phone field unless its non-empty text is exactly 11
 * digits, checking on every focus change.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class PhoneFocusListener implements View.OnFocusChangeListener {

    final AccountManagerActivity activity;

    public PhoneFocusListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (AccountManagerActivity.getPhoneField(activity).getText() != null &&
            AccountManagerActivity.getPhoneField(activity).length() > 0) {
            // Either test fails the value: 12345 fails on length, and eleven characters containing
            // a letter fail isDigitsOnly; valid input leaves an earlier error untouched.
            if (!TextUtils.isDigitsOnly(AccountManagerActivity.getPhoneField(activity).getText().toString()) ||
                AccountManagerActivity.getPhoneField(activity).getText().toString().length() != 11) {
                AccountManagerActivity.getPhoneField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateNum_Length_prompt()));
            }
        }
    }
}
