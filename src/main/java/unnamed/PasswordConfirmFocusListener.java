/*
 * On each focus change of the confirm-password field, hides the soft keyboard and, if the field is
 * not empty, compares its text with the new-password field. A mismatch sets an error on the
 * confirm field and a match clears it, so the error always follows the latest comparison.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class PasswordConfirmFocusListener implements View.OnFocusChangeListener {

    final AccountManagerActivity activity;

    public PasswordConfirmFocusListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // \u70B9\u51FB\u786E\u8BA4\u65B0\u5BC6\u7801\u8F93\u5165\u6846\u540E\uFF0C\u9690\u85CF\u952E\u76D8
        InputMethodManager imm2 = (InputMethodManager) AccountManagerActivity.getPasswordConfirmField(activity).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 passes no hide options; the token comes from the confirm field, so the keyboard
        // is hidden even when the field is gaining focus.
        imm2.hideSoftInputFromWindow(AccountManagerActivity.getPasswordConfirmField(activity).getWindowToken(), 0);
        // \u9A8C\u8BC1\u786E\u8BA4\u65B0\u5BC6\u7801
        StringBuffer newPass = new StringBuffer();
        StringBuffer newPassConfirm = new StringBuffer();
        if (AccountManagerActivity.getPasswordConfirmField(activity).getText() != null &&
            AccountManagerActivity.getPasswordConfirmField(activity).length() != 0) {
            // A password field with null text counts as empty, so any non-empty confirmation is
            // then a mismatch.
            if (AccountManagerActivity.getPasswordField(activity).getText() != null) {
                newPass.append(AccountManagerActivity.getPasswordField(activity).getText().toString());
            }
            if (AccountManagerActivity.getPasswordConfirmField(activity).getText() != null) {
                newPassConfirm.append(AccountManagerActivity.getPasswordConfirmField(activity).getText().toString());
            }
            // The comparison is exact and case-sensitive: Abc123 and abc123 differ.
            if (!newPass.toString().equals(newPassConfirm.toString())) {
                AccountManagerActivity.getPasswordConfirmField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateNewPassword_Same_prompt()));
            } else {
                AccountManagerActivity.getPasswordConfirmField(activity).setError(null);
            }
        }
    }
}
