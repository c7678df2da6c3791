/*
 * On each focus change of the new-password field, hides the soft keyboard and checks any non-empty
 * text. The length must be 6 to 12, and the text must not consist only of digits or only of
 * letters. Each outcome sets or clears the field's error, so the error reflects the latest check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class PasswordFocusListener implements View.OnFocusChangeListener {

    final AccountManagerActivity activity;

    public PasswordFocusListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // \u70B9\u51FB\u65B0\u5BC6\u7801\u8F93\u5165\u6846\u540E\uFF0C\u9690\u85CF\u952E\u76D8
        InputMethodManager imm = (InputMethodManager) AccountManagerActivity.getPasswordField(activity).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AccountManagerActivity.getPasswordField(activity).getWindowToken(), 0);
        // \u9A8C\u8BC1\u65B0\u5BC6\u7801
        if (AccountManagerActivity.getPasswordField(activity).getText() != null &&
            AccountManagerActivity.getPasswordField(activity).length() > 0) {
            // \u9A8C\u8BC1\u65B0\u5BC6\u7801\u7684\u957F\u5EA6\u8981\u57286~12\u4E4B\u95F4\uFF0C\u5E76\u4E14\u4E0D\u80FD\u5168\u90E8\u662F\u6570\u5B57\u6216\u662F\u5B57\u6BCD
            StringBuffer newPassword = new StringBuffer();
            newPassword.append(AccountManagerActivity.getPasswordField(activity).getText().toString());
            // Length is checked first, so a 5-digit value gets the format error, not the
            // complexity one.
            if ((newPassword.toString().length() < 6) || (newPassword.toString().length() > 12)) {
                AccountManagerActivity.getPasswordField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt()));
            } else if (newPassword.toString().matches("^(\\d+)|([A-Za-z]+)$")) {
                AccountManagerActivity.getPasswordField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt()));
            } else {
                AccountManagerActivity.getPasswordField(activity).setError(null);
            }
            // Empties the local copy of the text once the checks are done.
            newPassword.delete(0, newPassword.length());
        }
    }
}
