/*
 * Background thread that downloads one image from imageUrl and posts the resulting Bitmap, as the
 * message object, to the activity's image handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class BitmapLoaderThread extends Thread {

	public BitmapLoaderThread(AccountManagerActivity paramActivity, String paramString) {
		this.activity = paramActivity;
		this.imageUrl = paramString;
	}
	
	@Override
	public void run() {
		// The download runs on this thread; whatever downloadBitmap returns is passed on
		// unchanged.
		Bitmap localBitmap = PluginRequests.downloadBitmap(this.imageUrl);
		Message localMessage = Message.obtain();
		localMessage.obj = localBitmap;
		AccountManagerActivity.getImageHandler(activity).sendMessage(localMessage);
	}
	
	public String imageUrl;
	
	final AccountManagerActivity activity;
}
