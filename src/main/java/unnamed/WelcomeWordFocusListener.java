/*
 * On every focus change, this sets the welcome-word length error when the field holds fewer than 2
 * or more than 12 characters; an empty field is left alone.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class WelcomeWordFocusListener implements View.OnFocusChangeListener {
  final TradeManagerActivity activity;

  public WelcomeWordFocusListener(TradeManagerActivity activity) {
    this.activity = activity;
  }

  public void onFocusChange(View view, boolean hasFocus)  {
    if (TradeManagerActivity.getWelcomeWordEdit(activity).getText() != null && TradeManagerActivity.getWelcomeWordEdit(activity).length() > 0) {
      String wordEditText = TradeManagerActivity.getWelcomeWordEdit(activity).getText().toString();
      // Thirteen characters set the error and 12 pass, but no branch clears an earlier error.
      if ((wordEditText.length() < 2) || (wordEditText.length() > 12))
        TradeManagerActivity.getWelcomeWordEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_welcome_wordError_Length_prompt()));
    }
  }
}
