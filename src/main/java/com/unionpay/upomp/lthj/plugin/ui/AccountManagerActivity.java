/*
 * Runs the account tab. onCreate binds the registration and mobile-change widgets to listener
 * objects from the unnamed package, and it starts loading the image captcha for the current
 * session. Static accessors expose this activity's widgets, handlers and question list to outside
 * code. Gateway replies arrive through responseCallBack and errorCallBack on the UI thread. A
 * successful SMS send stores the returned SMS session id in UserSession and starts a countdown
 * task that ticks once a second. countdownSeconds and countdownTask are public and shared with
 * that countdown code.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.BaseDataModel;
import unnamed.BindMobileClickListener;
import unnamed.BitmapLoaderThread;
import unnamed.CountdownHandler;
import unnamed.CountdownTask;
import unnamed.GoToBankTabClickListener;
import unnamed.ImageHandler;
import unnamed.LoginPasswordFocusListener;
import unnamed.MobileMacFocusListener;
import unnamed.NewWelcomeWordFocusListener;
import unnamed.PasswordConfirmFocusListener;
import unnamed.PasswordFocusListener;
import unnamed.PhoneFocusListener;
import unnamed.PluginConstants;
import unnamed.PluginRequests;
import unnamed.RandomTextClickListener;
import unnamed.RegisterWelcomeWordFocusListener;
import unnamed.ResendCodeClickListener;
import unnamed.ResultHandler;
import unnamed.SelectOptionListener;
import unnamed.SendCodeClickListener;
import unnamed.SendMessageResponse;
import unnamed.SessionHolder;
import unnamed.SmsCodeFocusListener;
import unnamed.StopProgressClickListener;
import unnamed.SubmitClickListener;
import unnamed.UserSession;

/**
 * 账户标签页 (注册, 登录, 修改密码/手机号); 各输入框的处理在unnamed的监听类中, 经下面的访问方法取得界面元素
 */
public class AccountManagerActivity extends Activity implements UIResponseListener {
	// 短信验证码倒计时
	public int countdownSeconds = 60;
	/**
	 * Null until the first successful SMS send. responseCallBack schedules a timer only while this
	 * is null, so while it is non-null, later successful sends start no second timer.
	 */
	public TimerTask countdownTask;

	/**
	 * These handlers are built when the activity object is constructed and are handed out through
	 * the static getters below.
	 */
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
	/**
	 * Never null after onCreate: a missing question list becomes an empty array, so the choice
	 * dialog simply shows no items.
	 */
	private String[] secureQuestions;
	private ImageView captchaImage;
	private View captchaProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first block wires the registration form; the second wires the change-number form.
		// Both live in the same layout.
		setContentView(PluginLink.getLayoutupomp_lthj_account());
		// 注册: 密码, 手机号及短信验证码 (获取后60秒倒计时), 欢迎语, 安全问题, 图片验证码
		passwordField = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
		passwordConfirmField = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext_rewrite());
		passwordConfirmField.setOnFocusChangeListener(new PasswordConfirmFocusListener(this));
		mobileNumberInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileNumEditText());
		mobileMacInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
		mobileMacInput.setOnFocusChangeListener(new MobileMacFocusListener(this));
		mobileMacButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
		mobileMacButton.setOnClickListener(new SendCodeClickListener(this));
		clickToGetButton = (TextView) findViewById(PluginLink.getIdupomp_lthj_clicktoget_textview());
		clickToGetButton.setOnClickListener(new ResendCodeClickListener(this));
		welcomeWordInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_welcome_word_edittext());
		welcomeWordInput.setOnFocusChangeListener(new RegisterWelcomeWordFocusListener(this));
		randomWordView = (TextView) findViewById(PluginLink.getIdupomp_lthj_create_welcome_word());
		randomWordView.setOnClickListener(new RandomTextClickListener(this));
		safeQuestionField = (EditText) findViewById(PluginLink.getIdupomp_lthj_spinner_askedittext());
		// The list comes from the config that MainActivity stored in UserSession before sending
		// Init, so it reflects whichever config file was loaded or downloaded.
		Vector questions = UserSession.getInstance().config.getSecureQuestions();
		// toArray given a correctly sized String array fills and returns that same array, so the
		// cast to String[] holds.
		secureQuestions = questions == null ? new String[0] : (String[]) questions.toArray(new String[questions.size()]);
		captchaImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
		captchaProgress = findViewById(PluginLink.getIdupomp_lthj_progress());
		// The captcha URL ends with the current session id. The image loads on its own thread,
		// started once for each onCreate.
		new BitmapLoaderThread(this, PluginConstants.validateCodeUrl + SessionHolder.sessionId).start();
		// 修改手机号: 登录密码, 向绑定的手机发验证码, 新手机号及其验证码; 欢迎语; 绑定银行卡
		loginPasswordField = (EditText) findViewById(PluginLink.getIdupomp_lthj_loginpassword_edittext());
		loginPasswordField.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		findViewById(PluginLink.getIdupomp_lthj_bindmobile_button()).setOnClickListener(new BindMobileClickListener(this));
		phoneField = (EditText) findViewById(PluginLink.getIdupomp_lthj_newphonenum_edittext());
		phoneField.setOnFocusChangeListener(new PhoneFocusListener(this));
		// The bind-mobile and change-number buttons keep no field here; only their listeners hold
		// the activity.
		findViewById(PluginLink.getIdupomp_lthj_changephonenum_button()).setOnClickListener(new SubmitClickListener(this));
		mobileMacField = (EditText) findViewById(PluginLink.getIdupomp_lthj_newphonemac_edittext());
		mobileMacField.setOnFocusChangeListener(new SmsCodeFocusListener(this));
		welcomeWordField = (EditText) findViewById(PluginLink.getIdupomp_lthj_newwelcome_edittext());
		welcomeWordField.setOnFocusChangeListener(new NewWelcomeWordFocusListener(this));
	}

	/** 安全问题: 选第一项自己输入问题, 其余为给定的问题 */
	public void onSelectQuestion(View view) {
		// checkedItem -1 opens the dialog with nothing preselected; the SelectOptionListener
		// handles the chosen index.
		new AlertDialog.Builder(PluginRequests.owner(this)).setTitle(PluginLink.getStringupomp_lthj_safe_ask())
				.setSingleChoiceItems(secureQuestions, -1, new SelectOptionListener(this)).show();
	}

	/** 绑定银行卡: 确认后转到银行卡标签页的绑卡界面 */
	public void onBindCard(View view) {
		// The prompt goes through NetMediator, which first dismisses any current dialog and shows
		// this one as non-cancelable, so OK and Cancel are the only ways to close it.
		View prompt = getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_common_progresstwobtn(), null);
		((TextView) prompt.findViewById(PluginLink.getIdupomp_lthj_textview01())).setText(getString(PluginLink.getStringupomp_lthj_bindcard_now()));
		prompt.findViewById(PluginLink.getIdupomp_lthj_button_ok()).setOnClickListener(new GoToBankTabClickListener(this));
		prompt.findViewById(PluginLink.getIdupomp_lthj_button_cancel()).setOnClickListener(new StopProgressClickListener(this));
		NetMediator.getNetMediator().setsetProgressDialogMessage(prompt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// IndexActivity sets instance before adding its tabs, so the instance is set by the time
		// this tab runs. The shared title is renamed each time this tab comes to the front.
		IndexActivity.instance.maintitle.setText(getString(PluginLink.getStringupomp_lthj_main_accountManage()));
	}

	@Override
	public void responseCallBack(BaseDataModel response) {
		// Every reply closes the progress dialog first, because NetMediator leaves that to the
		// listener on success.
		NetMediator.getNetMediator().stopProgressDialog();
		// parseInt drops leading zeros, so a code of 0000 counts as success. Action code 8200 is
		// the only reply treated as a completed send, and only this branch casts to
		// SendMessageResponse.
		if (response.actionCode == 8200 && response.responseCode != null && Integer.parseInt(response.responseCode) == 0) {
			// 验证码已发送: 记下短信会话号, 开始倒计时
			UserSession.getInstance().smsSessionId.delete(0, UserSession.getInstance().smsSessionId.length());
			UserSession.getInstance().smsSessionId.append(((SendMessageResponse) response).getSmsSessionId());
			PluginRequests.showToast(this, getString(PluginLink.getStringupomp_lthj_sendMessageSuccess()));
			if (countdownTask == null) {
				countdownTask = new CountdownTask(this);
				// Delay 0 and period 1000 ms mean the first tick runs at once, then one per
				// second, on the Timer's own background thread rather than the UI thread.
				new Timer().schedule(countdownTask, 0, 1000);
			}
		} else {
			// Any other reply, whether a non-zero code or a different action code, shows the
			// send-failure text followed by the gateway's message.
			PluginRequests.showToast(this, getString(PluginLink.getStringupomp_lthj_sendMessageLose()) + response.responseMessage);
		}
	}

	@Override
	public void errorCallBack(String message) {
		// NetMediator has already closed the progress dialog before it calls this.
		PluginRequests.showMessage(this, message);
	}

	/**
	 * Returns the activity itself, typed as the callback interface, for requests made on its
	 * behalf.
	 */
	public static UIResponseListener getResponseListener(AccountManagerActivity activity) {
		return activity;
	}

	/**
	 * These getters give outside code the activity's private handlers, widgets and question list.
	 * Each returns whatever onCreate or field initialization stored; the widget fields stay null
	 * until onCreate runs.
	 */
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

	/**
	 * Not null once onCreate has run, though possibly empty.
	 */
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
