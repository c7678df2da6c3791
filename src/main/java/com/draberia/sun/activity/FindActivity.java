/*
 * Resets a forgotten password in two steps inside one activity by swapping layouts. Step one
 * (find01_activity) checks the mobile number with isMobileNO and sends a "CustInfo" request; its
 * response shows a toast, switches to find02_activity and sets pageFlag. Step two checks the SMS
 * code and the new password, then sends a "ResetPwd" request that reuses the stored number. That
 * response shows issucceed, which clears the remembered login and opens LoginActivity. pageFlag
 * lets back on step two return to step one instead of leaving.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码的类
 */
public class FindActivity extends BaseActivity {
	
	private EditText newpswEt;
	private EditText againpswEt;
	private EditText findnumEt;
	private EditText telEd;

	private String newpsw;
	private String againpsw;
	private String findnum;
	/**
	 * Number from step one; kept because the step-two request reuses it after that input view is
	 * gone.
	 */
	private String telStr;
	private ProgressDialog pd;
	
	/**
	 * 是否正在显示第二步（输入验证码和新密码）页面
	 */
    boolean pageFlag = false;
	/**
	 * 获取短信验证码
	 */
	Handler mPromptHandler = new Handler() {

		// The result in msg.obj is not examined; any response switches to step two.
		public void handleMessage(Message msg) {
			Toast.makeText(FindActivity.this,
					"发送成功,请查看短信...", Toast
					.LENGTH_LONG).show();
			setContentView(R.layout.find02_activity);
			pageFlag = true;
		}

	};
	
	/**
	 * 找回密码
	 */
    Handler mFindHandler = new Handler() {

		// Shows the success dialog for any response without reading msg.obj.
		public void handleMessage(Message msg) {
			issucceed();
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.find01_activity);

	}
	
	/**
	 * Matches exactly 11 digits: a 1, then a digit from 3 to 8, then nine more. "13812345678"
	 * passes, while "12812345678" and any 10-digit number fail. A null argument throws inside the
	 * try and yields false.
	 */
	public boolean isMobileNO(String mobiles) { 
		boolean flag = false; 
		try { 
		Pattern p = Pattern
		.compile("^[1][3-8]\\d{9}$"); 
		Matcher m = p.matcher(mobiles); 
		flag = m.matches(); 
		} catch (Exception e) { 
		flag = false; 
		} 
		return flag; 
		}
	
	/**
	 * 获取短信验证码
	 * @param view
	 */
	public void onFindNum(View view) {
		// Looked up on each call because setContentView replaces the views; this id belongs to the
		// step-one layout.
		telEd = (EditText) findViewById(R.id.et_find_telnum);
		telStr = telEd.getText().toString();
		if (!telStr.equals("") && telStr != null) {
			if (!isMobileNO(telStr)) {
				Toast.makeText(FindActivity.this, "请输入正确的号码格式", Toast.LENGTH_LONG).show();
			}else {
				// telStr has passed the digits-only pattern, so it is appended without encoding.
				String params = "accountName="+telStr;
				NetTask getPMTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_FIND_PID), params, "CustInfo") {

					@Override
					protected void onResponse(NetTask task, Object result) {
						Message msg = new Message();
						msg.obj = result;
						mPromptHandler.sendMessage(msg);

					}

				};
				sendTask(getPMTask);
			}
        } else {
        	Toast.makeText(FindActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
        }
	}

	
	public void onFind(View view) {
		// Binds the step-two fields here, after find02_activity is set, because views from an
		// earlier layout would be stale.
		initfind();
		findnum = findnumEt.getText().toString();
		newpsw = newpswEt.getText().toString();
		againpsw = againpswEt.getText().toString();
		if (!findnum.equals("") && findnum != null) {
			if (!newpsw.equals("") && newpsw != null) {
				if (!againpsw.equals("") && againpsw != null) {
					// The space message appears only when both entries contain a space; a space in
					// just one makes them differ, so the mismatch check below rejects it.
					if (newpsw.contains(" ") && againpsw.contains(" ")) {
						Toast.makeText(FindActivity.this, "密码不能包含空格", Toast.LENGTH_LONG)
						.show();
					}else {
						// Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail.
						if (newpsw.length()<6||newpsw.length()>20) {
							Toast.makeText(FindActivity.this, "密码长度6~20位", Toast.LENGTH_LONG)
							.show();
						}else {
							if (!newpsw.equals(againpsw)) {
								Toast.makeText(FindActivity.this, getString(R.string.noequally), Toast.LENGTH_LONG)
								.show();
							}else {
								// The password and the code are percent-encoded because they are
								// free text inside the query string.
								String params = "accountName="+telStr+"&newPWD="+Uri.encode(newpsw)+"&authCode="+Uri.encode(findnum);
								NetTask getPMTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_FIND_PID), params, "ResetPwd") {

									@Override
									protected void onResponse(NetTask task, Object result) {
										Message msg = new Message();
										msg.obj = result;
										mFindHandler.sendMessage(msg);

									}

								};
								sendTask(getPMTask);
							}
						}
					}
				} else {
					Toast.makeText(FindActivity.this, getString(R.string.pswnotnull), Toast.LENGTH_LONG)
					.show();
				}

			} else {
				Toast.makeText(FindActivity.this, getString(R.string.pswnotnull), Toast.LENGTH_LONG)
				.show();
			}
		} else {
			Toast.makeText(FindActivity.this, "短信验证码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	private void initfind() {
		findnumEt = (EditText) findViewById(R.id.et_sms_findnum);
		newpswEt = (EditText) findViewById(R.id.et_newpsw);
		againpswEt = (EditText) findViewById(R.id.et_againpsw);
	}

	/**
	 * On OK, the remembered account and password in "logininfo" are cleared and ischecked is set
	 * to "N". The new password then goes to Constants.ACCOUNTPWD before LoginActivity opens.
	 */
	public void issucceed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FindActivity.this);
		builder.setMessage("密码找回成功,请用新密码登录.");
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// 更改sp	
		SharedPreferences sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
				if(sp != null){
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("ischecked", "N");
					editor.putString("accountName", "");
					editor.putString("accountPwd", "");
					editor.commit();
				}
		
		// 更改内存密码	
		Constants.ACCOUNTPWD = newpsw;
		Intent intent = new Intent(FindActivity.this,LoginActivity.class);
		startActivity(intent);
		FindActivity.this.finish();
		}});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Failure dialog whose button only dismisses it, so the user stays on the current step.
	 */
	public void isFailure() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FindActivity.this);
		builder.setMessage("密码找回失败,请确认输入信息.");
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		}});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
    /**
     * Going back to step one inflates find01_activity again, so the number must be entered again.
     */
    public void onBuck(View view){
    	if (pageFlag) {
    		pageFlag = false;
    		setContentView(R.layout.find01_activity);
		}else {
			startActivity(new Intent(FindActivity.this, LoginActivity.class));
			FindActivity.this.finish();
		}
    	
    }
    /**
     * Routes the first back press the same way as onBuck; repeats fall through to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	if (pageFlag) {
        		pageFlag = false;
        		setContentView(R.layout.find01_activity);
        	}else {
        		startActivity(new Intent(FindActivity.this, LoginActivity.class));
        		FindActivity.this.finish();
        	}
        	return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
