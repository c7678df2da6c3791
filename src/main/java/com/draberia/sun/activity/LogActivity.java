/*
 * Full-screen launch screen with a four-second fade-in. It loads saved login data into Constants,
 * configures analytics, starts the MQTT service and checks for an app update on a background
 * thread. The check posts the version and account to "CheckUpdate". A reply with retCode "0" sends
 * message 0 (forced update, flag "1") or 1 (optional update) to mHandler, which shows the matching
 * dialog on the UI thread. Other outcomes end in again(), which opens the tutorial on first run or
 * the main screen afterwards, then finishes this one.
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.baiduMap.BMapApiDemoApp;
import com.draberia.sun.bean.SendIntent;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.extendsfunction.activity.PopupTipsActivity;
import com.draberia.sun.network.jsonnet.HttpConnect;
import com.draberia.sun.service.MqttService;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LogActivity extends Activity {
	/**
	 * Assigned in again(); getInfo uses its own local instead.
	 */
	SharedPreferences sp;
	String accountName = "";
	String accountPwd = "";
	String custid = "";
	/**
	 * retCode, path and flag are written by the update thread and read later by the dialog
	 * callbacks.
	 */
	public String retCode;
	/** 路径，跳转到下载时将参数传给下载activity用 */
	public String path;
	public String flag;
	public List<Map<String,String>> adList;
	/**
	 * Message 0 shows the forced-update dialog and 1 the optional one; both run on the UI thread
	 * where this handler was created.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if(what == 0){
				qiangzhi();
			}else if(what == 1){
				gengxin();
			}
		}
	};
	
	
	/**
	 * Given to the connection; it toasts msg.obj, which must be a String, and then continues
	 * startup with again().
	 */
	Handler promptHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(LogActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();		
			again();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.log_activity);
		// Runs before the analytics setup so that Constants.ACCOUNDNAME is already loaded when it
		// is copied to the agent's phoneNum below.
		getInfo();
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setHost("http://app.insurer.example/cpmap/cpa");
        // 30 * 1000 ms = 30 seconds.
        MobclickAgent.setSessionContinueMillis( 30 * 1000L );
        MobclickAgent.onError(this);
        MobclickAgent.setAutoLocation(false);
		MobclickAgent.setDefaultReportPolicy(this, 1);
		MobclickAgent.phoneNum = Constants.ACCOUNDNAME;
		MqttService.actionStart(this);
		// Returns immediately; the network check runs on its own thread while the fade animation
		// plays.
		update();
		anim();
	}
	
	/**
	 * Stored credentials are copied into Constants when ischecked is "Y", or when it is "N" and
	 * autoLogin is "Y". Any other ischecked value, including the empty default, leaves Constants
	 * unchanged. The fields always receive the stored values, or empty strings when a key is
	 * absent.
	 */
	public void getInfo(){
		SharedPreferences sp = getSharedPreferences("logininfo", MODE_PRIVATE);
		String ischeck = sp.getString("ischecked", "");
		String autoLogin = sp.getString("autoLogin", "");
		accountName = sp.getString("accountName", "");
		accountPwd = sp.getString("accountPwd", "");
		custid = sp.getString("custid", "");
		if(ischeck.equals("N")){
			if(autoLogin.equals("Y")){
				Constants.ACCOUNDNAME = accountName;
				Constants.ACCOUNTPWD = accountPwd;
				Constants.ACCOUNDID = custid;
				Constants.CUSTID = custid;
			}
		}else if(ischeck.equals("Y")){
			Constants.ACCOUNDNAME = accountName;
			Constants.ACCOUNTPWD = accountPwd;
			Constants.ACCOUNDID = custid;
			Constants.CUSTID = custid;
		}
	}
	
	/**
	 * Opens the tip screen with the message and download URL under request code 100.
	 */
	private void update(String updateTips,String updateUrl) {
		Intent intent = new Intent(this,PopupTipsActivity.class);
		intent.putExtra("tips", updateTips);
		intent.putExtra("update_url", updateUrl);
		startActivityForResult(intent ,100);
	}
	
	/**
	 * Forced update: the only choices are download or exit, and both finish this screen without
	 * calling again().
	 */
	public void qiangzhi(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("版本需要升级");
				builder.setPositiveButton("立即下载", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
								// path is URI-encoded with "/" kept literal, so "a/b c.apk"
								// becomes "a/b%20c.apk".
								String url = "http://app.insurer.example/cpmap/DownApk?path=" + Uri.encode(path, "/");
								update("有新版本软件需要升级，请点击‘确定’立即更新！", url);
								finish();
					}
				});
				builder.setNegativeButton("退出", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Optional update: download opens the tip screen and finishes, while "continue" dismisses the
	 * dialog and proceeds with normal startup.
	 */
	public void gengxin(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本有更新");
		builder.setPositiveButton("立即下载", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String url = "http://app.insurer.example/cpmap/DownApk?path=" + Uri.encode(path, "/");
				update("有新版本软件可以更新，请点击‘确定’立即更新！", url);
				finish();
			}
		});
		builder.setNegativeButton("继续使用", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				again();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void again() {
		
		// Marks the tutorial as seen before opening it, so later launches go straight to the main
		// screen. In both branches the ad list is attached as a SendIntent extra only when adList
		// is non-null.
		sp = getSharedPreferences("teach", MODE_PRIVATE);
		String teach = sp.getString("teach", "");
		if (teach.equals("") || teach == null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("teach", "Y");
			editor.commit();
			Intent i = new Intent(LogActivity.this, TeachActivity.class);
			SendIntent si = new SendIntent();
			if (adList != null) {
				si.setList(adList);
				i.putExtra("ad", si);
			}
			startActivity(i);
			finish();
		} else {
			Intent i = new Intent(LogActivity.this, MainActivity.class);
			SendIntent si = new SendIntent();
			if (adList != null) {
				si.setList(adList);
				i.putExtra("ad", si);
			}
			startActivity(i);
			finish();
		}
	}
	
	/**
	 * Fades the screen view from 10% to full opacity over 4000 ms. The listener callbacks are
	 * empty, so navigation never waits for the animation.
	 */
	public void anim(){
		final View screen = findViewById(R.id.screen);
		AlphaAnimation an = new AlphaAnimation(0.1f, 1.0f);
		an.setDuration(4000);
		screen.startAnimation(an);
		an.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	private void update() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpConnect conn = new HttpConnect(LogActivity.this);
					conn.setHandler(promptHandler);
					conn.setNewIPFlag(1);
					String url = "CheckUpdate";
					PackageManager pm = getPackageManager();
					PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
					String versionName = pinfo.versionName;
					// Parameters are joined by hand as a form string; only the password value goes
					// through Uri.encode.
					String params = "type=1"
							+ "&versionNum=" + versionName
							+ "&accountName=" + accountName
							+ "&aotuLogin=" + Uri.encode(accountPwd);
					String json = conn.postConnect(url, params);
					// An empty reply skips parsing and continues startup directly.
					if (json.equals("")) {
						again();
					} else {
						try {
							// 解析信息
							JSONObject jsObject = new JSONObject(json);
							// Expected shape:
							// {"ret":{"header":{"retCode":...},"body":{"path":...,"flag":...}}}.
							// path is also stored in BMapApiDemoApp.path for use elsewhere.
							if (jsObject.has("ret")) {
								JSONObject retObject = (JSONObject) jsObject
										.get("ret");
								JSONObject headerObject = (JSONObject) retObject
										.get("header");
								retCode = headerObject.getString("retCode");
								if (retObject.has("body")) {
									JSONObject bodyObject = (JSONObject) retObject
											.get("body");
									if (bodyObject.has("path")) {
										path = bodyObject.getString("path");
										BMapApiDemoApp.path = path;
										Log.v("更新下载地址路径111", path);
									}
									if (bodyObject.has("flag")) {
										flag = bodyObject.getString("flag");
									}
								}
							}
							// Example: retCode "0" with flag "1" posts 0 for the forced dialog,
							// and retCode "0" with flag "2" posts 1 for the optional one. A
							// retCode such as "5" continues normally. If retCode or flag was never
							// set, the resulting exception is caught below and startup continues.
							if (retCode.equals("0")) {
								if(flag.equals("1")){
									mHandler.sendEmptyMessage(0);
								}else{
									mHandler.sendEmptyMessage(1);
								}
							}else{
								again();
							}
						} catch (Exception e) {
							e.printStackTrace();
							again();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					again();
				}
			}

		}.start();
	}
}
