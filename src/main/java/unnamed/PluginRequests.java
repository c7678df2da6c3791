/*
 * Static helpers shared by the plugin screens: they build the card-list and SMS-code request
 * models, format card and phone numbers, and show message dialogs, toasts, the card tip and the
 * quit prompt. Every dialog is built on owner(context), so a screen nested inside a parent
 * activity shows its dialogs on that parent. The SMS code can go out two ways. requestSmsCode
 * posts the XML itself on a new thread and forwards the raw reply bytes to a Handler.
 * requestMobileMac hands the same model to NetMediator together with a UIResponseListener. The
 * static dialog field keeps the card-tip dialog that was shown most recently.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetMobileMac;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;
import com.unionpay.upomp.lthj.plugin.ui.NetMediator;
import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 插件的公共请求和提示
 */
public class PluginRequests {
	// 卡信息提示框
	public static Dialog dialog;

	/** 对话框的宿主: 标签页里的界面用所在的IndexActivity */
	public static Context owner(Context context) {
		// getParent() is non-null only for an activity embedded inside another activity; in that
		// case the dialog attaches to the parent, and any other context is returned unchanged.
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			return ((Activity) context).getParent();
		}
		return context;
	}

	/** 已绑定银行卡列表的请求 */
	public static BaseDataModel buildBankListRequest(String loginName) {
		// The header is built from IndexActivity.instance rather than from a context the caller
		// passes in.
		BankCardInfo bankCardInfo = new BankCardInfo(8207);
		bankCardInfo.setHeadData(HeadData.createHeadData("GetBundleBankCardList.Req", IndexActivity.instance));
		bankCardInfo.setLoginName(loginName);
		return bankCardInfo;
	}

	/** 卡号每4位加一个空格 */
	public static String formatPan(String pan) {
		// A space goes before each index that is a positive multiple of 4, so there is never a
		// trailing space. For example, "6222021234567890" becomes "6222 0212 3456 7890", and an
		// empty string stays empty.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < pan.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				buffer.append(' ');
			}
			buffer.append(pan.charAt(i));
		}
		return buffer.toString();
	}

	/** 手机号中间4位显示为* */
	public static String maskMobileNumber(String mobile) {
		// Only values of exactly 11 characters are masked; null and other lengths are returned
		// unchanged. For example, "13800000001" becomes "138****0001", keeping characters 0-2 and
		// 7-10.
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 按分隔符拆分, 空文本为null */
	public static String[] split(String text, char separator) {
		// Null or empty text gives null, not an empty array. The separator is quoted so that a
		// regex character such as '|' splits literally, and the limit of -1 keeps trailing empty
		// fields: "a,,b," gives [a, "", b, ""].
		if (text == null || text.length() == 0) {
			return null;
		}
		return text.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
	}

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(owner(context))
				.setTitle(PluginLink.getStringupomp_lthj_prompt_message_title())
				.setMessage(message)
				.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), null)
				.show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 有效期和CVN2的位置说明, 点击关闭 */
	public static void showCardTip(Context context) {
		// The layout is inflated with the given context, but the dialog is created on
		// owner(context); each call replaces the static dialog with a new one.
		View view = LayoutInflater.from(context).inflate(PluginLink.getLayoutupomp_lthj_cardinfo_tip(), null);
		view.setOnTouchListener(new DismissDialogTouchListener());
		dialog = new Dialog(owner(context));
		dialog.setContentView(view);
		dialog.show();
	}

	/** 返回键: 确认后退出支付, 把结果交回商户 */
	public static void handleBackKey(final Activity activity) {
		new AlertDialog.Builder(owner(activity))
				.setMessage(PluginLink.getStringupomp_lthj_app_quitNotice_msg())
				.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						// If IndexActivity is alive, quitting goes through its returnToMerchant;
						// otherwise only the calling activity is finished.
						if (IndexActivity.instance != null) {
							IndexActivity.instance.returnToMerchant();
						} else {
							activity.finish();
						}
					}
				})
				.setNegativeButton(PluginLink.getStringupomp_lthj_str_no(), null)
				.show();
	}

	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			// This is a blocking network read, so it must run off the main thread. Any failure,
			// such as a bad URL or an HTTP error, returns null after the stack trace is printed,
			// and an opened connection is disconnected in finally.
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** 显示网关应答(GBK报文)的描述 */
	public static void showResponse(Context context, String reply) {
		Data data = new Data();
		try {
			// The reply is re-encoded as GBK bytes for the XML parser. If parsing throws, respDesc
			// is set to the generic server-error text so that a dialog is still shown.
			data.fromXml(reply.getBytes("GBK"));
		} catch (Exception e) {
			data.respDesc = context.getString(PluginLink.getStringupomp_lthj_server_respond_error());
		}
		showMessage(context, data.respDesc);
	}

	/** 下发短信验证码, 应答报文原样交给handler (msg.obj为byte[]) */
	public static void requestSmsCode(String mobile, String flag, String type, final Activity activity, final Handler handler) {
		// The model is built on the calling thread, and only the post runs on the worker thread. A
		// reply reaches the handler as a message with what=0 and obj set to the byte array. A
		// failure never reaches the handler; it shows the server-error dialog on the UI thread
		// instead.
		final SendMessageResponse model = buildSmsRequest(mobile, flag, type, activity);
		new Thread() {
			public void run() {
				try {
					byte[] reply = NetMediator.getNetMediator().post(model.toData().toXml());
					handler.sendMessage(handler.obtainMessage(0, reply));
				} catch (Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							showMessage(activity, activity.getString(PluginLink.getStringupomp_lthj_server_respond_error()));
						}
					});
				}
			}
		}.start();
	}

	/** 下发短信验证码, 应答(8200)交给listener */
	public static void requestMobileMac(String mobile, String flag, String type, Activity activity, UIResponseListener listener) {
		try {
			// Exceptions thrown while the request is issued are printed and swallowed, and the
			// listener is not told about them.
			NetMediator.getNetMediator().request(buildSmsRequest(mobile, flag, type, activity), listener, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static SendMessageResponse buildSmsRequest(String mobile, String flag, String type, Context context) {
		// Both SMS paths send this same model, whose header names GetMobileMac.Req.
		SendMessageResponse model = new SendMessageResponse(8200);
		model.setHeadData(HeadData.createHeadData("GetMobileMac.Req", context));
		model.setMobileNumber(mobile);
		model.setFlag(flag);
		model.setType(type);
		return model;
	}

	/** 初始化未成功: 在插件首页提示原因, 确定后关闭插件 */
	public static void showInitFailure() {
		// The work is posted to the main looper, so this method may be called from any thread. If
		// MainActivity.instance is null at that moment, nothing is shown.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				final MainActivity activity = MainActivity.instance;
				if (activity != null) {
					new AlertDialog.Builder(activity)
							.setMessage(activity.initMessage)
							.setCancelable(false)
							.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									activity.finish();
								}
							})
							.show();
				}
			}
		});
	}
}
