/*
 * Downloads an image on its own thread through PluginRequests.downloadBitmap and forwards the
 * result, even when null, to TradeManagerActivity's handler as msg.obj, where BitmapDisplayHandler
 * displays it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class BitmapLoadThread extends Thread {
  final TradeManagerActivity activity;
  public String imageUrl = null;

  public BitmapLoadThread(TradeManagerActivity activity, String imageUrl) {
    this.activity = activity;
    this.imageUrl = imageUrl;
  }

  public void run() {
    Bitmap imageBitmap = PluginRequests.downloadBitmap(imageUrl);
    Message msg = Message.obtain();
    msg.obj = imageBitmap;
    TradeManagerActivity.getHandler(activity).sendMessage(msg);
  }
}
