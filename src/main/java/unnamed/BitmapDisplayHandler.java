/*
 * Receives a Bitmap in msg.obj from BitmapLoadThread and, on the handler's thread, shows it in
 * TradeManagerActivity's image view while hiding the loading view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class BitmapDisplayHandler extends Handler {
  final TradeManagerActivity activity;

  public BitmapDisplayHandler(TradeManagerActivity activity) {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    Bitmap imageBitmap = (Bitmap)msg.obj;
    // A null bitmap changes nothing, so the loading view stays visible.
    if (imageBitmap != null) {
      TradeManagerActivity.getImageView(activity).setVisibility(View.VISIBLE);
      TradeManagerActivity.getImageView(activity).setImageBitmap(imageBitmap);
      TradeManagerActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
  }
}
