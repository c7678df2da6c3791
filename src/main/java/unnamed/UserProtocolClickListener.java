/*
 * Click listener that opens UserProtocalActivity with an explicit intent from the held
 * TradeManagerActivity, with no extras and no result requested.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.UserProtocalActivity;

public class UserProtocolClickListener implements View.OnClickListener {
  final TradeManagerActivity activity;

  public UserProtocolClickListener(TradeManagerActivity tradeManagerActivity) {
    activity = tradeManagerActivity;
  }

  public void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(activity, UserProtocalActivity.class);
    activity.startActivity(intent);
  }
}
