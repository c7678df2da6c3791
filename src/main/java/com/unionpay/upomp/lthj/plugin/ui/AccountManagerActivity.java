package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;

import java.util.TimerTask;

import unnamed.BaseDataModel;
import unnamed.CountdownHandler;
import unnamed.ImageHandler;
import unnamed.PluginRequests;
import unnamed.ResultHandler;

/**
 * 账户标签页 (注册, 登录, 修改密码/手机号); 各输入框的处理在unnamed的监听类中, 经下面的访问方法取得界面元素
 */
public class AccountManagerActivity extends Activity implements UIResponseListener {
	// 短信验证码倒计时
	public int countdownSeconds = 60;
	public TimerTask aaTimerTask;

	private Handler countdownHandler = new CountdownHandler(this);
	private Handler imageHandler = new ImageHandler(this);
	private Handler resultHandler = new ResultHandler(this);
	private EditText phoneField;
	private EditText mobileNumberInput;
	private EditText mobileMacInput;
	private EditText mobileMacField;
	private Button mobileMacButton;
	private TextView clickToGetButton;
	private EditText loginPasswordField;
	private EditText passwordField;
	private EditText passwordConfirmField;
	private EditText welcomeWordInput;
	private EditText welcomeWordField;
	private TextView randomWordView;
	private EditText safeQuestionField;
	private String[] secureQuestions;
	private ImageView captchaImage;
	private View captchaProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PluginLink.getLayoutupomp_lthj_account());
	}

	@Override
	protected void onResume() {
		super.onResume();
		IndexActivity.instance.maintitle.setText(getString(PluginLink.getStringupomp_lthj_main_accountManage()));
	}

	@Override
	public void responseCallBack(BaseDataModel response) {
		NetMediator.getNetMediator().stopProgressDialog();
		PluginRequests.showToast(this, response.responseMessage);
	}

	@Override
	public void errorCallBack(String message) {
		PluginRequests.showMessage(this, message);
	}

	public static UIResponseListener getResponseListener(AccountManagerActivity activity) {
		return activity;
	}

	public static Handler getCountdownHandler(AccountManagerActivity activity) {
		return activity.countdownHandler;
	}

	public static Handler getImageHandler(AccountManagerActivity activity) {
		return activity.imageHandler;
	}

	public static Handler getResultHandler(AccountManagerActivity activity) {
		return activity.resultHandler;
	}

	public static EditText getPhoneField(AccountManagerActivity activity) {
		return activity.phoneField;
	}

	public static EditText getMobileNumberInput(AccountManagerActivity activity) {
		return activity.mobileNumberInput;
	}

	public static EditText getMobileMacInput(AccountManagerActivity activity) {
		return activity.mobileMacInput;
	}

	public static EditText getMobileMacField(AccountManagerActivity activity) {
		return activity.mobileMacField;
	}

	public static Button getMobileMacButton(AccountManagerActivity activity) {
		return activity.mobileMacButton;
	}

	public static TextView getClickToGetButton(AccountManagerActivity activity) {
		return activity.clickToGetButton;
	}

	public static EditText getLoginPasswordField(AccountManagerActivity activity) {
		return activity.loginPasswordField;
	}

	public static EditText getPasswordField(AccountManagerActivity activity) {
		return activity.passwordField;
	}

	public static EditText getPasswordConfirmField(AccountManagerActivity activity) {
		return activity.passwordConfirmField;
	}

	public static EditText getWelcomeWordInput(AccountManagerActivity activity) {
		return activity.welcomeWordInput;
	}

	public static EditText getWelcomeWordField(AccountManagerActivity activity) {
		return activity.welcomeWordField;
	}

	public static TextView getRandomWordView(AccountManagerActivity activity) {
		return activity.randomWordView;
	}

	public static EditText getSafeQuestionField(AccountManagerActivity activity) {
		return activity.safeQuestionField;
	}

	public static String[] getSecureQuestions(AccountManagerActivity activity) {
		return activity.secureQuestions;
	}

	public static ImageView getCaptchaImage(AccountManagerActivity activity) {
		return activity.captchaImage;
	}

	public static View getCaptchaProgress(AccountManagerActivity activity) {
		return activity.captchaProgress;
	}
}
