/*
 * Focus listener that flags the activity's login password field when its text is outside 6 to 20
 * characters; it runs on both gaining and losing focus because hasFocus is not read.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class LoginPasswordFocusListener implements View.OnFocusChangeListener {

    final AccountManagerActivity activity;

    public LoginPasswordFocusListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (AccountManagerActivity.getLoginPasswordField(activity).getText() != null &&
            AccountManagerActivity.getLoginPasswordField(activity).length() > 0) {
            String password = AccountManagerActivity.getLoginPasswordField(activity).getText().toString();
            // Empty text is skipped above; 5 or 21 characters set the error, while valid lengths
            // leave any earlier error in place.
            if (password.length() < 6 || password.length() > 20) {
                AccountManagerActivity.getLoginPasswordField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateChars_Format_prompt2()));
            }
        }
    }
}
