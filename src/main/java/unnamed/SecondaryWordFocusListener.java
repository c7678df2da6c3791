/*
 * On every focus change, this sets a length error on the secondary-word field when it holds fewer
 * than 2 or more than 12 characters. An empty field is skipped, and the error text is the
 * welcome-word length prompt.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class SecondaryWordFocusListener implements View.OnFocusChangeListener  {
  final TradeManagerActivity activity;

  public SecondaryWordFocusListener(TradeManagerActivity tradeManagerActivity) {
    activity = tradeManagerActivity;
  }

  public void onFocusChange(View view, boolean hasFocus){
    if (TradeManagerActivity.getSecondaryWordEdit(activity).getText() != null && TradeManagerActivity.getSecondaryWordEdit(activity).length() > 0) {
      String secondaryWordEditText = TradeManagerActivity.getSecondaryWordEdit(activity).getText().toString();
      // One character or thirteen set the error, and 2 to 12 pass, but no branch here clears an
      // error that is already shown.
      if ((secondaryWordEditText.length() < 2) || (secondaryWordEditText.length() > 12))
        TradeManagerActivity.getSecondaryWordEdit(activity).setError(activity.getString(PluginLink.getStringupomp_lthj_welcome_wordError_Length_prompt()));
    }
  }
}
