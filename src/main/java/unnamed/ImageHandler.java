/*
 * Handler that takes a Bitmap from Message.obj, shows it in the activity's captcha image view and
 * hides the captcha progress view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class ImageHandler extends Handler {

    final AccountManagerActivity activity;

    public ImageHandler(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        // A null bitmap changes nothing, so the progress view stays visible.
        if (bitmap != null) {
            AccountManagerActivity.getCaptchaImage(activity).setVisibility(View.VISIBLE);
            AccountManagerActivity.getCaptchaImage(activity).setImageBitmap(bitmap);
            AccountManagerActivity.getCaptchaProgress(activity).setVisibility(View.GONE);
        }
    }
}
