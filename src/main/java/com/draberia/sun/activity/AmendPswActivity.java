/*
 * Lets the signed-in user change the password. onAmend checks the three fields in a fixed order
 * and shows a toast for the first rule that fails; otherwise it sends a ModifyCustPwd request
 * through sendTask. The request callback forwards its result as a Message to mPromptHandler, which
 * shows a success dialog. Confirming that dialog clears the stored login, updates
 * Constants.ACCOUNTPWD and opens LoginActivity. The old password is compared with
 * Constants.ACCOUNTPWD locally, before any request is sent.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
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

public class AmendPswActivity extends BaseActivity {
	private EditText oldEt, newEt, againEt;
	private String oldStr, newStr, againStr;
	private SharedPreferences sp;

	/**
	 * Codes that the network callbacks put in msg.what for mPromptHandler.
	 */
	private static int EVENT_CHANGE_SUCCEED = 10;
	private static int EVENT_NET_CHANGE = 11;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.amendpsw_activity);
		sp = getSharedPreferences("logininfo", MODE_PRIVATE);
		init();
	}

	private void init() {
		oldEt = (EditText) findViewById(R.id.et_oldpsw);
		newEt = (EditText) findViewById(R.id.et_newpsw);
		againEt = (EditText) findViewById(R.id.et_againpsw);
	}

	public void onBuck(View view) {
		Intent i = new Intent(this, MoreActivity.class);
		startActivity(i);
		finish();
	}

	public void onAmend(View view) {
		oldStr = oldEt.getText().toString();
		newStr = newEt.getText().toString();
		againStr = againEt.getText().toString();
		// Checks run top to bottom and stop at the first failure; for example old "abc123" and new
		// "abc12" fail the length rule before the new password is compared with the confirmation.
		// A toast duration of 1 is Toast.LENGTH_LONG.
		if (oldStr.equals("") || oldStr == null) {
			Toast.makeText(this, "原始密码不能为空", 1).show();
		} else if (oldStr.contains(" ")) {
			Toast.makeText(this, "密码不能包含空格", 1).show();
		} else if (!oldStr.equals(Constants.ACCOUNTPWD)) {
			Toast.makeText(this, "原始密码错误", 1).show();
		} else if (newStr.length() < 6) {
			Toast.makeText(this, "密码长度不能小于6位...", 1).show();
		} else if (againStr.length() < 6) {
			Toast.makeText(this, "确认密码长度不能小于6位...", 1).show();
		} else if (!newStr.equals(againStr)) {
			Toast.makeText(this, getString(R.string.noequally), 1).show();
		} else if (oldStr.equals(newStr)) {
			Toast.makeText(this, "密码相同,请重新设置密码", 1).show();
		} else if (newStr.contains(" ") || oldStr.contains(" ")) {
			Toast.makeText(this, "密码不能包含空格", 1).show();
		} else {
			// Both passwords go through Uri.encode, so characters such as & or = cannot split the
			// form-style parameter string; the account id is appended as stored.
			String params = "accountID=" + Constants.ACCOUNDID
					+ "&oldAccountPwd=" + Uri.encode(oldStr) + "&newAccountPwd=" + Uri.encode(newStr);
			NetTask referTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_AMENDPSW_PID),
					params, "ModifyCustPwd") {
				@Override
				protected void onResponse(final NetTask task, Object result) {
					// The callback does not touch the UI itself; it packs the result into a
					// Message so mPromptHandler deals with it on the handler's own thread.
					Message msg = new Message();
					msg.obj = result;
					msg.what = EVENT_CHANGE_SUCCEED;
					mPromptHandler.sendMessage(msg);
					}
			};
			sendTask(referTask);
		}
	}

	/**
	 * Sends the same request as onAmend, using the values onAmend last read into oldStr and
	 * newStr, and tags the reply with EVENT_NET_CHANGE.
	 */
	public void onConnect() {
		String params = "accountID=" + Constants.ACCOUNDID + "&oldAccountPwd="
				+ Uri.encode(oldStr) + "&newAccountPwd=" + Uri.encode(newStr);

		NetTask referTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_AMENDPSW_PID),
				params, "ModifyCustPwd") {
			@Override
			protected void onResponse(final NetTask task, Object result) {
				Message msg = new Message();
				msg.what = EVENT_NET_CHANGE;
				msg.obj = result;
				mPromptHandler.sendMessage(msg);

			}
		};
		sendTask(referTask);
	}

	public void issucceed() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage("密码修改成功.");
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Setting "ischecked" to "N" and blanking the saved name and password
						// leaves the login screen with no stored credentials. The in-memory
						// password becomes newStr, so a later change is checked against it.
						if (sp != null) {
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("ischecked", "N");
							editor.putString("accountName", "");
							editor.putString("accountPwd", "");
							editor.commit();
						}
						Constants.ACCOUNTPWD = newStr;
						Intent intent = new Intent(AmendPswActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void isFailure() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage("密码修改失败,请确认输入信息.");
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// 按下的如果是BACK，同时没有重复
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(this, MoreActivity.class);
			startActivity(i);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Toasts msg.obj as a string for code 6 and shows the success dialog for code 7.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:
				Toast.makeText(AmendPswActivity.this, (String) msg.obj, 1)
						.show();
				break;

			case 7:
				issucceed();
				break;
			}
		};
	};

	Handler mPromptHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Both codes lead to the success dialog; msg.obj is not examined here.
			if (msg.what == EVENT_CHANGE_SUCCEED) {
				issucceed();
			} else if (msg.what == EVENT_NET_CHANGE) {
				issucceed();
			}
		}
	};

}
