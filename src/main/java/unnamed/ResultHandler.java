/*
 * Handler that turns a byte[] response in Message.obj into text with the GBK charset and hands it,
 * with the activity, to PluginRequests.showResponse.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

import java.io.UnsupportedEncodingException;

public class ResultHandler extends Handler {

    final AccountManagerActivity activity;

    public ResultHandler(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] res = (byte[]) msg.obj;

        try {
            // Charset lookup ignores case, so GBk resolves to GBK.
            PluginRequests.showResponse(activity, new String(res, "GBk"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
