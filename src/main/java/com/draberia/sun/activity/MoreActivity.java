/*
 * Runs the app's "more" screen: bottom-bar buttons and menu rows whose clicks log an analytics
 * event and mostly start another activity and finish this one, horizontal flings on the background
 * that switch to neighbouring screens, a logout, and an update check. The logged-in rows are shown
 * in onCreate when Constants.ACCOUNDNAME is non-empty, and logout hides them again. The update
 * check runs on a worker thread that posts its outcome to mHandler. mHandler either toasts a
 * message or offers a download that is handed to PopupTipsActivity. A progress dialog covers the
 * check from showDialog(0) until removeDialog(0).
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.extendsfunction.activity.PopupTipsActivity;
import com.draberia.sun.network.jsonnet.HttpConnect;

import org.json.JSONObject;

public class MoreActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Container that is visible only while no account is signed in; onCreate and logout set it
	 * opposite to logoutBtn, amendFl, stationLl and accountLl.
	 */
	private LinearLayout hidden;
	private LinearLayout loginBtn;
	private LinearLayout logoutBtn;
	private LinearLayout aboutLl;
	private LinearLayout helpLl;
	private LinearLayout updateLl;
	private LinearLayout stationLl;
	private LinearLayout amendFl;
	private LinearLayout accountLl;
	/**
	 * Server-side path of the new package. mHandler sets it just before the update dialog appears,
	 * and the download button reads it when building its request.
	 */
	private String apkPath = null;
	private GestureDetector detector;
	/**
	 * Receives prompts from HttpConnect during the update check, since it is passed in through
	 * setHandler; msg.obj must be a String because it is cast before toasting.
	 */
	Handler promptHandler = new Handler() {
		public void handleMessage(Message msg) {

			Toast.makeText(MoreActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Main-thread end of the update check. A null obj means failure and shows a fixed retry toast,
	 * what == EVENT_NO_UPDATE carries the server's text, and anything else is taken as the package
	 * path and opens a download/cancel dialog. The null test comes first, so a failure sent with
	 * what 0 never reaches the dialog branch.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(MoreActivity.this, "版本检测失败，请重新检测！",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what==EVENT_NO_UPDATE){
				Toast.makeText(MoreActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
				
			} else {
				apkPath = (String) msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MoreActivity.this);
				builder.setTitle("版本有更新");
				builder.setPositiveButton("下载",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Uri.encode is told to leave '/' unescaped so the path keeps its
								// segments while other reserved characters are escaped; for
								// example a path "a b/c.apk" becomes "a%20b/c.apk".
								String apk = "http://app.example/cpmap/DownApk?path="
										+ Uri.encode(apkPath, "/");
								update("有新版本软件可以更新，请点击‘确定’立即更新！", apk);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();

			}
		}
	};
	/**
	 * Message code for a reply whose retCode is not "0"; mHandler toasts that reply's retText
	 * instead of offering a download.
	 */
	private static final int EVENT_NO_UPDATE = 10;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_activity);
		// The detector reports gestures to this activity's OnGestureListener methods, and onTouch
		// feeds it every touch event on the background.
		detector = new GestureDetector(this);
		RelativeLayout bg = (RelativeLayout) this.findViewById(R.id.bg);
		bg.setOnTouchListener(this);
		// Because onDown returns false, the detector does not claim the down event. Being
		// long-clickable lets the layout consume it itself, so later move and up events keep
		// arriving and a fling can be recognised.
		bg.setLongClickable(true);
		init();
		// A non-empty account name counts as signed in; init must already have filled these fields
		// before their visibility is changed.
		if (!Constants.ACCOUNDNAME.equals("")) {

			hidden.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.VISIBLE);
			amendFl.setVisibility(View.VISIBLE);
			stationLl.setVisibility(View.VISIBLE);
			accountLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds every clickable row and bottom-bar button to onClick and keeps the login-dependent
	 * rows in fields; it has to run after setContentView so that findViewById can find them.
	 */
	private void init() {
		LinearLayout homeBtn = (LinearLayout) findViewById(R.id.btn_home);
		homeBtn.setOnClickListener(this);
		LinearLayout jiaofeiBtn = (LinearLayout) findViewById(R.id.btn_jiaofei);
		jiaofeiBtn.setOnClickListener(this);
		LinearLayout fuzhuBtn = (LinearLayout) findViewById(R.id.btn_fuzhu);
		fuzhuBtn.setOnClickListener(this);
		LinearLayout moreBtn = (LinearLayout) findViewById(R.id.btn_more);
		moreBtn.setOnClickListener(this);
		findViewById(R.id.btn_yunji).setOnClickListener(this);
		hidden = (LinearLayout) findViewById(R.id.ll_hidden);
		loginBtn = (LinearLayout) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
		logoutBtn = (LinearLayout) findViewById(R.id.btn_logout);
		logoutBtn.setOnClickListener(this);
		amendFl = (LinearLayout) findViewById(R.id.fl_amend);
		amendFl.setOnClickListener(this);
		stationLl = (LinearLayout) this.findViewById(R.id.ll_stationinfo);
		stationLl.setOnClickListener(this);
		accountLl = (LinearLayout) this.findViewById(R.id.ll_accountinfo);
		accountLl.setOnClickListener(this);
		aboutLl = (LinearLayout) this.findViewById(R.id.ll_about);
		aboutLl.setOnClickListener(this);
		this.findViewById(R.id.ll_contactUs).setOnClickListener(this);
		helpLl = (LinearLayout) this.findViewById(R.id.ll_help);
		helpLl.setOnClickListener(this);
		updateLl = (LinearLayout) this.findViewById(R.id.ll_update);
		updateLl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Navigation branches log an event and then finish this screen, so it is not left on the
		// back stack; the logout and update branches stay here because they only open dialogs.
		if (v.getId() == R.id.btn_home) {
			MobclickAgent.onEvent(this, "首页", "1");
			Intent intent = new Intent(MoreActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_jiaofei) {
			MobclickAgent.onEvent(this, "缴费", "4");
			Intent intent = new Intent(MoreActivity.this, JiaofeiActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_fuzhu) {
			MobclickAgent.onEvent(this, "辅助信息", "6");
			Intent intent = new Intent(MoreActivity.this,
					AssistantActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_login) {
			MobclickAgent.onEvent(this, "登录", "7");
			Intent intent = new Intent(MoreActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.fl_amend) {
			MobclickAgent.onEvent(this, "修改密码", "7");
			Intent intent = new Intent(MoreActivity.this,
					AmendPswActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_logout) {
			MobclickAgent.onEvent(this, "注销", "7");
			logout();

		} else if (v.getId() == R.id.ll_accountinfo) {
			MobclickAgent.onEvent(this, "账户基本信息查看", "7");
			Intent intent = new Intent(MoreActivity.this,
					UserInfoActivity.class);
			startActivity(intent);
			finish();

		} else if (v.getId() == R.id.ll_stationinfo) {
			MobclickAgent.onEvent(this, "站内信列表", "7");
			Intent intent = new Intent(MoreActivity.this,
					StationInfoActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.ll_about) {
			MobclickAgent.onEvent(this, "关于", "7");
			Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.ll_help) {
			MobclickAgent.onEvent(this, "帮助", "7");
			Intent intent = new Intent(MoreActivity.this, HelpActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.ll_update) {
			MobclickAgent.onEvent(this, "检测更新", "7");

			// showDialog(0) goes through onCreateDialog to display the progress dialog before the
			// worker thread starts; update() removes it when the thread ends.
			showDialog(0);
			update();
		} else if (v.getId() == R.id.ll_contactUs) {
			MobclickAgent.onEvent(this, "联系我们", "7");
			startActivity(new Intent(this, ContactUsActivity.class));
			finish();
		} else if (v.getId() == R.id.btn_yunji) {
			startActivity(new Intent(this, YunjiActivity.class));
			finish();
		}
	}

	/**
	 * Handler bound from the layout for the product tab; besides putting page 5 into the intent,
	 * it commits page 5 under "page" in the "bottompage" preferences before navigating.
	 */
	public void onProduct(View view) {
		MobclickAgent.onEvent(this, "产品中心", "2");
		Intent intent = new Intent(this, ProductActivity.class);
		intent.putExtra("page", 5);

		SharedPreferences spPage = getSharedPreferences("bottompage",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = spPage.edit();
		editor.putInt("page", 5);
		editor.commit();
		startActivity(intent);
		finish();
		// Called after startActivity and finish so the slide-from-right animation applies to this
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Same pattern as onProduct for the service tab, but with the left-sliding animation and no
	 * preference write.
	 */
	public void onServe(View view) {
		MobclickAgent.onEvent(this, "服务中心", "3");
		Intent intent = new Intent(this, ServeActivity.class);
		intent.putExtra("page", 5);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Asks for confirmation first. Only the positive button clears the account fields in
	 * Constants, commits autoLogin = "N" in the "logininfo" preferences, and restores the
	 * logged-out visibility without leaving the screen.
	 */
	public void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否注销?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				Constants.ACCOUNDNAME = "";
				Constants.ACCOUNTPWD = "";
				Constants.ACCOUNDID = "";
				SharedPreferences sp = getSharedPreferences("logininfo",
						MODE_PRIVATE);
				if (sp != null) {
					sp.getString("ischecked", "");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("autoLogin", "N");
					editor.commit();
				}

				logoutBtn.setVisibility(View.GONE);
				amendFl.setVisibility(View.GONE);
				stationLl.setVisibility(View.GONE);
				accountLl.setVisibility(View.GONE);
				hidden.setVisibility(View.VISIBLE);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with repeat count 0 goes to MainActivity and consumes the key; repeats from
		// a held key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 退出提示框
	public void showCancelDialog() {
		// OK finishes only this activity, and cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				MoreActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The horizontal travel start minus end must exceed 120 pixels either way. For example, x
		// from 400 to 250 gives 150 and opens the service screen, while 250 to 400 gives -150 and
		// opens the product screen; a travel of 100 does nothing.
		if (e1.getX() - e2.getX() > 120) {

			MobclickAgent.onEvent(this, "服务中心", "3");
			Intent intent = new Intent(this, ServeActivity.class);
			intent.putExtra("page", 5);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

		} else if (e1.getX() - e2.getX() < -120) {
			MobclickAgent.onEvent(this, "产品中心", "2");
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("page", 5);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		}
		// Returns false in every case, including after navigating away.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's verdict; with every gesture callback here returning false, events
		// count as unhandled and the background's own long-click handling keeps them flowing.
		return detector.onTouchEvent(event);
	}

	/**
	 * Passes the tips text and the download address to PopupTipsActivity, which is started for a
	 * result with request code 100.
	 */
	private void update(String updateTips, String updateUrl) {
		Intent intent = new Intent(this, PopupTipsActivity.class);
		intent.putExtra("tips", updateTips);
		intent.putExtra("update_url", updateUrl);
		startActivityForResult(intent, 100);
	}

	/**
	 * Ignores id and builds a fresh ProgressDialog; removeDialog(0) discards it afterwards, so
	 * each check creates a new one.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在检查版本更新...");
		return dialog;
	}

	/**
	 * Does the network and package lookup on a new thread and reports through Message objects to
	 * mHandler. removeDialog(0) sits after the outer try, so the progress dialog closes whether
	 * the check succeeded, failed or threw.
	 */
	private void update() {
		new Thread() {
			@Override
			public void run() {
				try {

					HttpConnect conn = new HttpConnect(MoreActivity.this);
					conn.setHandler(promptHandler);
					conn.setNewIPFlag(1);
					String strURL = "CheckUpdate";

					PackageManager pm = getPackageManager();
					PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
					String versionName = pinfo.versionName;

					SharedPreferences sp = getSharedPreferences("logininfo",
							MODE_PRIVATE);
					sp.getString("ischecked", "");
					sp.getString("autoLogin", "");
					String accountName = sp.getString("accountName", "");
					String accountPwd = sp.getString("accountPwd", "");
					// Form body made from the installed versionName and the saved account name and
					// password; only the password goes through Uri.encode.
					String params = "type=1&versionNum=" + versionName
							+ "&accountName=" + accountName + "&aotuLogin="
							+ Uri.encode(accountPwd);

					String jsonStr = conn.postConnect(strURL, params);
					// An empty reply is reported as failure by sending a null obj.
					if (jsonStr.equals("")) {
						Message msg = new Message();
						msg.obj = null;
						mHandler.sendMessage(msg);
					} else {
						try {
							JSONObject jsObject = new JSONObject(jsonStr);
							// Expected reply shape is ret → header with retCode and retText, plus
							// ret → body with path. If "ret" is absent, no message is sent and
							// only the progress dialog closes.
							if (jsObject.has("ret")) {
								JSONObject retObject = (JSONObject) jsObject
										.get("ret");

								JSONObject headerObject = (JSONObject) retObject
										.get("header");
								String retCode = headerObject
										.getString("retCode");
								// retCode "0" sends the path with what 0, so mHandler opens the
								// download dialog.
								if (retCode.equals("0")) {
									retObject.getJSONObject("body").getString("path"); // 没有下载地址时抛出异常, 提示版本检测失败
									if (retObject.has("body")) {
										JSONObject bodyObject = (JSONObject) retObject
												.get("body");
										if (bodyObject.has("path")) {
											String path = bodyObject
													.getString("path");
											Log.d("appupdate", "下载地址 " + path);
											Message msg = new Message();
											msg.obj = path;
											msg.what = 0;
											mHandler.sendMessage(msg);
										}
									}
								}else{
									
									String txtContent =  headerObject
											.getString("retText");
									Message msg = new Message();
									msg.obj = txtContent;
									msg.what = EVENT_NO_UPDATE;
									mHandler.sendMessage(msg);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Any parse or cast failure, including the lookup above, is reported
							// like an empty reply, with a null obj that makes mHandler show the
							// failure toast.
							Message msg = new Message();
							// 返回异常
							msg.obj = null;
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
					}

				} catch (Exception e) {
					// Failures outside the parse, such as getPackageInfo throwing, are only
					// logged, so no message reaches mHandler and the progress dialog closes
					// without a toast.
					e.printStackTrace();
				}
				removeDialog(0);
			}
		}.start();
	}
}
