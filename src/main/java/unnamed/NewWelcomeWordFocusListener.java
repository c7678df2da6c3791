/*
 * Focus listener that puts an error on the activity's welcome word field when its non-empty text
 * is shorter than 2 or longer than 12 characters, on every focus change.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class NewWelcomeWordFocusListener implements View.OnFocusChangeListener {

    final AccountManagerActivity activity;

    public NewWelcomeWordFocusListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (AccountManagerActivity.getWelcomeWordField(activity).getText() != null &&
            AccountManagerActivity.getWelcomeWordField(activity).length() > 0) {
            String word = AccountManagerActivity.getWelcomeWordField(activity).getText().toString();
            // For example, one character or thirteen set the error; nothing clears it here when
            // the length is valid.
            if (word.length() < 2 || word.length() > 12) {
                AccountManagerActivity.getWelcomeWordField(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_welcome_wordError_Length_prompt()));
            }
        }
    }
}
