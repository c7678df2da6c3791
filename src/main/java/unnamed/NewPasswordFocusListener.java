/*
 * On every focus change of its view, gaining or losing, this hides the soft keyboard for the
 * confirm-password field's window. When the confirm field holds text, it compares that text with
 * the new-password field and sets a mismatch error on the confirm field or clears it.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class NewPasswordFocusListener implements View.OnFocusChangeListener {
  final TradeManagerActivity activity;

  public NewPasswordFocusListener(TradeManagerActivity tradeManagerActivity) {
    this.activity = tradeManagerActivity;
  }

  public void onFocusChange(View view, boolean hasFocus) {
    // "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
    InputMethodManager inputMethodManager = (InputMethodManager)TradeManagerActivity.getConfirmPasswordEdit(activity).getContext().getSystemService("input_method");
    inputMethodManager.hideSoftInputFromWindow(TradeManagerActivity.getConfirmPasswordEdit(activity).getWindowToken(), 0);

    StringBuffer newPwdBuffer = new StringBuffer();
    StringBuffer confirmBuffer = new StringBuffer();
    // With an empty confirm field no comparison runs, so any earlier error stays on the field.
    if (TradeManagerActivity.getConfirmPasswordEdit(activity).getText() != null && 
        TradeManagerActivity.getConfirmPasswordEdit(activity).length() != 0) {
      if (TradeManagerActivity.getNewPasswordInput(activity).getText() != null) {
        newPwdBuffer.append(TradeManagerActivity.getNewPasswordInput(activity).getText().toString());
      }

      if (TradeManagerActivity.getConfirmPasswordEdit(activity).getText() != null) {
        confirmBuffer.append(TradeManagerActivity.getConfirmPasswordEdit(activity).getText().toString());
      }

      // A null getText leaves its buffer empty and it compares as "". For example, new "abc123"
      // and confirm "abc124" set the error, while equal text clears it.
      if (!newPwdBuffer.toString().equals(confirmBuffer.toString()))
        TradeManagerActivity.getConfirmPasswordEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_validateNewPassword_Same_prompt()));
      else
        TradeManagerActivity.getConfirmPasswordEdit(activity).setError(null);
    }
  }
}
