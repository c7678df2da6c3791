/*
 * Runs a login screen that can switch in place to a registration layout and back, using pageFlag
 * to track which layout is showing. Both forms check the phone number and password locally, then
 * send a NetTask through sendTask. Each response's onResponse posts a Message to a Handler, which
 * shows a confirmation dialog. The "logininfo" SharedPreferences hold the remember-me flag,
 * account name, password and returned id, and they feed the login fields when the screen opens or
 * the login layout returns. The optional "page" extra decides which activity is started on back or
 * after a successful login.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    /**
     * reuserEt and repswEt are only bound after onRegister inflates the registration layout, so
     * onRefer relies on that layout being shown.
     */
    private EditText userEt, pswEt, reuserEt, repswEt;
    private CheckBox rememberCb;
    private String userStr, pswStr, reuser, repsw;
    /**
     * Copied from the "page" extra in onCreate and stays null when the intent has no extras or no
     * such key; null routes back and post-login navigation to MoreActivity.
     */
    private String pageStr;
    private Bundle bundle;
    private SharedPreferences sp;
    private String queren;
    /**
     * True while register_activity is the content view; onBuck and onKeyDown read it to return to
     * the login layout instead of leaving.
     */
    boolean pageFlag = false;

    /**
     * 返回登录界面后恢复已记住的账号和密码
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditText userEt = (EditText) findViewById(R.id.et_user);
            EditText pswEt = (EditText) findViewById(R.id.et_psw);
            if (sp != null) {
                if (sp.getString("ischecked", "").equals("Y")) {

                    String name = sp.getString("accountName", "");
                    String pwd = sp.getString("accountPwd", "");

                    userEt.setText(name);
                    pswEt.setText(pwd);

                    // Setting the box fires the listener added in init, which writes "Y" back to
                    // the preferences.
                    rememberCb.setChecked(true);

                }
            }
        }
    };

    /**
     * 注册之后返回handler
     */

    Handler mRegisterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            registerDiaLog();
        }
    };

    Handler mPromptHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The cast assumes the login NetTask delivers a String; loginDiaLog stores it as the
            // account id.
            loginDiaLog((String) msg.obj);
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        init();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            pageStr = bundle.getString("page");
        }
        sp = getSharedPreferences("logininfo", MODE_PRIVATE);
        if (sp != null) {
            // Name and password are filled whatever the remember flag says. After a login without
            // remember, loginDiaLog stores an empty password, so only the name comes back.
            String name = sp.getString("accountName", "");
            String pwd = sp.getString("accountPwd", "");

            userEt.setText(name);
            pswEt.setText(pwd);

            if (sp.getString("ischecked", "").equals("Y")) {

                rememberCb.setChecked(true);

            }
        }

    }

    public void onBuck(View view) {
        // On the registration layout, back rebuilds the login layout. It then posts to mHandler so
        // the remembered credentials are restored after the new views exist.
        if (pageFlag) {
            setContentView(R.layout.login_activity);
            init();
            pageFlag = false;
            mHandler.sendEmptyMessage(0);
        } else {
            if (pageStr != null) {
                if (pageStr.equals("shouxian")) {

                    Intent i = new Intent(this, ShouXianActivity.class);
                    startActivity(i);
                } else if (pageStr.equals("main")) {

                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                } else if (pageStr.equals("pre")) {
                } else if (pageStr.equals("product")) {
                }
            } else {
                Intent i = new Intent(this, MoreActivity.class);
                startActivity(i);
            }
            // Reached for every page value, including "pre" and "product", which start nothing and
            // so only close this screen.
            finish();
        }
    }

    /**
     * 初始化登录视图
     */
    private void init() {

        userEt = (EditText) findViewById(R.id.et_user);
        pswEt = (EditText) findViewById(R.id.et_psw);
        rememberCb = (CheckBox) findViewById(R.id.cb_remember);
        // Persists the remember flag as soon as the box is toggled, before any login, with commit
        // writing synchronously.
        rememberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                boolean checked = rememberCb.isChecked();
                if (checked == true) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ischecked", "Y");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ischecked", "N");
                    editor.commit();
                }

            }
        });
    }

    public void onFind(View view) {
        Intent i = new Intent(this, FindActivity.class);
        startActivity(i);
        finish();
    }

    public void onRegister(View view) {
        setContentView(R.layout.register_activity);
        // The flag must be set along with the layout swap, or back would leave the activity from
        // the registration screen.
        pageFlag = true;
        initRegegister();
    }

    /**
     * Accepts exactly 11 digits where the first is 1 and the second is 3 to 8. For example
     * "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail.
     */
    public boolean isMobileNO(String mobiles) {
        boolean flag = false;
        try {
            Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 注册
     *
     * @param view
     */
    public void onRefer(View view) {
        reuser = reuserEt.getText().toString();
        repsw = repswEt.getText().toString();
        if (reuser.equals("") || reuser == null) {
            Toast.makeText(this, getString(R.string.usernotnull),
                    Toast.LENGTH_LONG).show();
        } else if (isMobileNO(reuser) == false) {
            Toast.makeText(this, "请输入正确的号码格式", Toast.LENGTH_LONG).show();
        } else if (repsw.equals("") || repsw == null) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
        } else if (!(repsw.length() >= 6 && repsw.length() <= 20)) {
            Toast.makeText(this, "密码长度6~20位", Toast.LENGTH_LONG).show();
        } else if (repsw.contains(" ")) {
            Toast.makeText(this, "密码不能包含空格", Toast.LENGTH_LONG).show();
        } else {
            // Only the password is URI-encoded; the account name has already passed isMobileNO, so
            // it holds digits only.
            String params = "accountName=" + reuser + "&accountPwd=" + Uri.encode(repsw)
                    + "&loginWay=02";
            NetTask referTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_REFER_PID),
                    params, "Register") {

                @Override
                protected void onResponse(NetTask task, Object result) {
                    // onResponse hands the result to mRegisterHandler, and the dialog is shown
                    // from that Handler's thread.
                    Message msg = new Message();
                    msg.obj = result;
                    mRegisterHandler.sendMessage(msg);
                }
            };
            sendTask(referTask);
        }

    }


    /**
     * 注册弹出框
     */
    public void registerDiaLog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("注册成功");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After a successful registration the user goes to MoreActivity rather than back
                // to the login layout.
                startActivity(new Intent(LoginActivity.this, MoreActivity.class));
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * 初始化注册界面
     */
    private void initRegegister() {

        reuserEt = (EditText) findViewById(R.id.et_re_user);
        repswEt = (EditText) findViewById(R.id.et_re_psw);
    }

    /**
     * 登录
     *
     * @param view
     */
    public void onLogin(View view) {
        // Trimming means " 13812345678 " is sent as "13812345678", and a password made only of
        // spaces becomes empty and fails the empty check.
        userStr = userEt.getText().toString().trim();
        pswStr = pswEt.getText().toString().trim();
        if (userStr.equals("") || userStr == null) {
            Toast.makeText(this, "用户名不能为空",
                    Toast.LENGTH_LONG).show();
        } else if (isMobileNO(userStr) == false) {
            Toast.makeText(this, "请输入正确的号码格式", Toast.LENGTH_LONG).show();
        } else if (pswStr.equals("") || pswStr == null) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
        } else if (pswStr.contains(" ")) {
            Toast.makeText(this, "密码不能包含空格", Toast.LENGTH_LONG).show();
        } else if (!(pswStr.length() >= 6 && pswStr.length() <= 20)) {
            Toast.makeText(this, "密码位数错误", Toast.LENGTH_LONG).show();
        } else {
            String params = "accountName=" + userStr + "&accountPwd=" + Uri.encode(pswStr);
            NetTask task = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_LOGIN_PID),
                    params, "Login") {

                @Override
                protected void onResponse(NetTask task, Object result) {
                    Message msg = new Message();
                    msg.obj = result;
                    mPromptHandler.sendMessage(msg);
                }
            };
            sendTask(task);
        }

    }

    public void loginDiaLog(final String result) {
        // The "insure_login" extra defaults to false when absent and is only consulted when no
        // "page" extra was given.
        boolean is_insure_login = false;
        if (null != bundle) {
            is_insure_login = bundle.getBoolean("insure_login");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("登录成功");
        // Copied into a final local so the anonymous click listener can capture it.
        final boolean insureLogin = is_insure_login;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The session values go into static fields of Constants only when the user
                // confirms the dialog, not when the response arrives.
                Constants.ACCOUNDNAME = userStr;
                Constants.ACCOUNTPWD = pswStr;
                Constants.ACCOUNDID = result;
                MobclickAgent.phoneNum = Constants.ACCOUNDNAME;
                boolean checked = rememberCb.isChecked();
                // Checked state stores the password and sets autoLogin to "Y". Unchecked state
                // keeps the name and id but blanks the password and sets autoLogin to "N".
                if (checked == true) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ischecked", "Y");
                    editor.putString("accountName", userStr);
                    editor.putString("accountPwd", pswStr);
                    editor.putString("custid", result);
                    editor.putString("autoLogin", "Y");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ischecked", "N");
                    editor.putString("accountName", userStr);
                    editor.putString("accountPwd", "");
                    editor.putString("custid", result);
                    editor.putString("autoLogin", "N");
                    editor.commit();
                }

                if (pageStr != null) {
                    if (pageStr.equals("shouxian")) {
                        Intent i = new Intent(LoginActivity.this,
                                ShouXianActivity.class);
                        startActivity(i);
                    } else if (pageStr.equals("main")) {
                        Intent i = new Intent(LoginActivity.this,
                                MainActivity.class);
                        startActivity(i);
                    } else if (pageStr.equals("pre")) {

                    } else if (pageStr.equals("product")) {
                        // The "product" target is given login=true and page=1 so ProductActivity
                        // knows it was reached after a login.
                        Intent i = new Intent(LoginActivity.this,
                                ProductActivity.class);
                        i.putExtra("login", true);
                        i.putExtra("page", 1);
                        startActivity(i);
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    // With no page and insure_login true, nothing is started and the screen just
                    // closes, returning to whatever started it.
                    if (!insureLogin) {
                        startActivity(new Intent(LoginActivity.this,
                                MoreActivity.class));
                    }
                }
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 lets only the first back event of a held key trigger this. Returning
        // true consumes it so the default back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Repeats the onBuck logic so the hardware back key and the on-screen back button
            // behave the same.
            if (pageFlag) {
                setContentView(R.layout.login_activity);
                init();
                pageFlag = false;
                mHandler.sendEmptyMessage(0);
            } else {
                if (pageStr != null) {
                    if (pageStr.equals("shouxian")) {

                        Intent i = new Intent(this, ShouXianActivity.class);
                        startActivity(i);
                    } else if (pageStr.equals("main")) {

                        Intent i = new Intent(this, MainActivity.class);
                        startActivity(i);
                    } else if (pageStr.equals("pre")) {
                    } else if (pageStr.equals("product")) {
                    }
                } else {
                    Intent i = new Intent(this, MoreActivity.class);
                    startActivity(i);
                }
                finish();
            }
            return true;
        }
        // Any other key, or a repeated back event, falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
