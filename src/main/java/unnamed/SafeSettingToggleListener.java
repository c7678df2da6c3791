/*
 * Shows or hides the safe-setting layout as its compound button is checked or unchecked, and
 * switches the button label between the close text and the modify text.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class SafeSettingToggleListener implements CompoundButton.OnCheckedChangeListener {
  final TradeManagerActivity activity;

  public SafeSettingToggleListener(TradeManagerActivity tradeManagerActivity) {
    this.activity = tradeManagerActivity;
  }

  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked){
      View safeLayout = activity.findViewById(PluginLink.getIdupomp_lthj_safe_setting_layout());
      safeLayout.setVisibility(View.VISIBLE);
      compoundButton.setText(activity.getString(PluginLink.getStringupomp_lthj_close_safe_setting()));
    } else {
      View safeLayout = activity.findViewById(PluginLink.getIdupomp_lthj_safe_setting_layout());
      // GONE, unlike INVISIBLE, also frees the hidden layout's space.
      safeLayout.setVisibility(View.GONE);
      compoundButton.setText(activity.getString(PluginLink.getStringupomp_lthj_modify_safe_setting()));
    }
  }
}
