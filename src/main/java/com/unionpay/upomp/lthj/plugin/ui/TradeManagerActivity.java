/*
 * Shows the merchant order held in UserSession and collects the login name, password, SMS code and
 * safety settings. It sends login or pay requests through NetMediator, with itself as the
 * listener. Answers return to responseCallBack. A login answer refills the session's login name
 * and mobile number. A pay answer hands its result to IndexActivity and swaps in the result
 * layout, whose OK button returns to the merchant. Field checks, the picture check-code load and
 * the tip swipe are done by listener classes. They reach this activity's private fields only
 * through the static accessors below, which return null until onCreate has assigned them.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

import unnamed.BaseDataModel;
import unnamed.BitmapDisplayHandler;
import unnamed.BitmapLoadThread;
import unnamed.CardEntry;
import unnamed.DataLoader;
import unnamed.InputLengthFocusListener;
import unnamed.NewPasswordFocusListener;
import unnamed.PasswordFormatFocusListener;
import unnamed.PasswordLengthFocusListener;
import unnamed.PasswordSubmitClickListener;
import unnamed.PayInfo;
import unnamed.PluginConstants;
import unnamed.PluginRequests;
import unnamed.SafeSettingToggleListener;
import unnamed.SecondaryWordFocusListener;
import unnamed.SendMessageResponse;
import unnamed.SessionHolder;
import unnamed.SwipeTouchListener;
import unnamed.TextFlipAnimationListener;
import unnamed.UserProtocolClickListener;
import unnamed.UserSession;
import unnamed.WelcomeWordFocusListener;

/**
 * 支付标签页: 显示商户订单, 向网关支付, 显示结果后把结果交回商户;
 * 登录, 密码, 安全设置等输入框的处理在unnamed的监听类中, 经下面的访问方法取得界面元素
 */
public class TradeManagerActivity extends Activity implements UIResponseListener, View.OnClickListener {
	/**
	 * Created with the activity, so it exists before onCreate starts BitmapLoadThread; other
	 * classes reach it through getHandler.
	 */
	private Handler handler = new BitmapDisplayHandler(this);
	private ImageView imageView;
	private View loadingView;
	private EditText loginNameInput;
	private EditText passwordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordEdit;
	private EditText welcomeWordEdit;
	private EditText secondaryWordEdit;
	private EditText mobileNumberInput;
	private EditText mobileMacInput;
	// 本机保存的手机号 (输入框显示其掩码)
	private String savedMobile;
	private TextView tipView;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	/**
	 * Filled in onCreate with three prompt strings; tipIndex points into it and starts at Java's
	 * default 0, matching tips[0] being shown first.
	 */
	private String[] tips;
	private int tipIndex;
	/**
	 * Written and read only through setTouchDownX and getTouchDownX, for the swipe handling on the
	 * tip view.
	 */
	private float touchDownX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: every findViewById below looks up views in this layout and would return
		// null without it.
		setContentView(PluginLink.getLayoutupomp_lthj_trade_main());
		UserSession session = UserSession.getInstance();
		((TextView) findViewById(PluginLink.getIdupomp_lthj_merchantOrderId())).setText(session.merchantOrderId);
		((TextView) findViewById(PluginLink.getIdupomp_lthj_orderTime())).setText(session.merchantOrderTime);
		((TextView) findViewById(PluginLink.getIdupomp_lthj_pay_money_tv())).setText(session.merchantOrderAmt);
		// Handled by onClick, which tells pay from login by comparing the view id with
		// button_common_pay.
		findViewById(PluginLink.getIdupomp_lthj_button_common_pay()).setOnClickListener(this);
		// 登录名, 密码, 图片验证码
		loginNameInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_login_edittext());
		loginNameInput.setOnFocusChangeListener(new InputLengthFocusListener(this));
		passwordInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		passwordInput.setOnFocusChangeListener(new PasswordLengthFocusListener(this));
		// Also handled by onClick; any id other than button_ok and button_common_pay is sent as a
		// login request (8201).
		findViewById(PluginLink.getIdupomp_lthj_button_loginin()).setOnClickListener(this);
		imageView = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
		loadingView = findViewById(PluginLink.getIdupomp_lthj_progress());
		// Started only after imageView and loadingView are assigned; the URL is validateCodeUrl
		// with SessionHolder.sessionId appended.
		new BitmapLoadThread(this, PluginConstants.validateCodeUrl + SessionHolder.sessionId).start();
		// 支付短信验证码: 本机保存过手机号时显示其掩码
		mobileNumberInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileNumEditText());
		// Entry 1 of DataLoader; null when nothing was stored, in which case the field stays empty
		// and savedMobile stays null.
		CardEntry saved = new DataLoader(this).load(1);
		if (saved != null) {
			// The stored string's bytes and their length go to decryptConfig; the result becomes
			// savedMobile, and the field shows only maskMobileNumber of it.
			byte[] data = saved.getEncryptedValue().getBytes();
			savedMobile = new String(JniMethod.getJniMethod().decryptConfig(data, data.length));
			mobileNumberInput.setText(PluginRequests.maskMobileNumber(savedMobile));
		}
		mobileMacInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
		// This button has its own listener, PasswordSubmitClickListener, so onClick never sees it.
		findViewById(PluginLink.getIdupomp_lthj_mobileMacButton()).setOnClickListener(new PasswordSubmitClickListener(this));
		// 安全设置: 新密码, 欢迎语, 预留信息
		((CheckBox) findViewById(PluginLink.getIdupomp_lthj_modify_safe_setting())).setOnCheckedChangeListener(new SafeSettingToggleListener(this));
		newPasswordInput = (EditText) findViewById(PluginLink.getIdupomp_lthj_newpassword_edittext());
		newPasswordInput.setOnFocusChangeListener(new PasswordFormatFocusListener(this));
		confirmPasswordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext_rewrite());
		confirmPasswordEdit.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		welcomeWordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_welcome_word_edittext());
		welcomeWordEdit.setOnFocusChangeListener(new WelcomeWordFocusListener(this));
		secondaryWordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_secureInfo());
		secondaryWordEdit.setOnFocusChangeListener(new SecondaryWordFocusListener(this));
		// The protocol text view is handled by UserProtocolClickListener, not by onClick.
		findViewById(PluginLink.getIdupomp_lthj_textView_finddeal()).setOnClickListener(new UserProtocolClickListener(this));
		// 提示文字: 向左滑动时淡出, 换下一条后淡入
		tips = new String[] { getString(PluginLink.getStringupomp_lthj_login_prompt()),
				getString(PluginLink.getStringupomp_lthj_trade_prompt()), getString(PluginLink.getStringupomp_lthj_trade2_prompt()) };
		tipView = (TextView) findViewById(PluginLink.getIdupomp_lthj_commonTip());
		tipView.setText(tips[0]);
		tipView.setOnTouchListener(new SwipeTouchListener(this));
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		// Only the fade-out carries a listener, TextFlipAnimationListener; the fade-in is loaded
		// plain and reached through getFadeInAnimation.
		fadeOutAnimation.setAnimationListener(new TextFlipAnimationListener(this));
		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title view belongs to IndexActivity.instance and is shared; it is rewritten on every
		// resume so it shows this tab's name.
		IndexActivity.instance.maintitle.setText(getString(PluginLink.getStringupomp_lthj_main_tradeManage()));
	}

	@Override
	public void onClick(View view) {
		// button_ok gets this listener only after a pay answer swaps in the result layout; it
		// returns to the merchant and sends no request.
		if (view.getId() == PluginLink.getIdupomp_lthj_button_ok()) {
			IndexActivity.instance.returnToMerchant();
			return;
		}
		// 登录与支付都带着输入的登录名和密码, 由网关核对
		boolean pay = view.getId() == PluginLink.getIdupomp_lthj_button_common_pay();
		// The pay button gives action 8208 with header Pay.Req; any other view, such as the login
		// button, gives 8201 with UserLogin.Req.
		PayInfo payInfo = new PayInfo(pay ? 8208 : 8201);
		payInfo.setHeadData(HeadData.createHeadData(pay ? "Pay.Req" : "UserLogin.Req", this));
		payInfo.setLoginName(loginNameInput.getText().toString());
		payInfo.setPassword(passwordInput.getText().toString());
		if (pay) {
			UserSession session = UserSession.getInstance();
			String mobile = mobileNumberInput.getText().toString();
			// If the field still holds text containing '*', such as the masked display set in
			// onCreate, the saved number is sent instead; a number typed without '*' is sent as
			// typed.
			payInfo.setMobileNumber(mobile.contains("*") ? savedMobile : mobile);
			payInfo.setMobileMac(mobileMacInput.getText().toString());
			// The order fields come from UserSession, the same values shown at the top of the
			// form.
			payInfo.setMerchantId(session.merchantId);
			payInfo.setMerchantOrderId(session.merchantOrderId);
			payInfo.setMerchantOrderTime(session.merchantOrderTime);
			payInfo.setMerchantOrderAmt(session.merchantOrderAmt);
		}
		try {
			// The answer arrives later in responseCallBack or errorCallBack; an exception thrown
			// while sending is only printed, and the user sees no message.
			NetMediator.getNetMediator().request(payInfo, this, true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseCallBack(BaseDataModel response) {
		// The progress dialog is stopped first, for every kind of answer.
		NetMediator.getNetMediator().stopProgressDialog();
		UserSession session = UserSession.getInstance();
		if (response.actionCode == 8201) {
			// 登录应答: 网关认可时会话中是这个用户, 否则没有用户
			session.loginName.setLength(0);
			session.mobileNumber.setLength(0);
		}
		if (response.actionCode == 8208) {
			// 支付应答
			boolean paid = response.responseCode != null && Integer.parseInt(response.responseCode) == 0;
			// The result is recorded on IndexActivity before the form is replaced by the result
			// layout.
			IndexActivity.instance.setPayResult(response.responseCode, response.responseMessage);
			setContentView(PluginLink.getLayoutupomp_lthj_trade_result());
			((TextView) findViewById(PluginLink.getIdupomp_lthj_payresult())).setText(paid
					? getString(PluginLink.getStringupomp_lthj_paysuccess())
					: getString(PluginLink.getStringupomp_lthj_paylose()) + response.responseMessage);
			findViewById(PluginLink.getIdupomp_lthj_button_ok()).setOnClickListener(this);
		} else if (response.responseCode == null || Integer.parseInt(response.responseCode) != 0) {
			PluginRequests.showMessage(this, response.responseMessage);
		} else if (response.actionCode == 8200) {
			// 支付短信验证码已发送
			UserSession.getInstance().smsSessionId.delete(0, UserSession.getInstance().smsSessionId.length());
			UserSession.getInstance().smsSessionId.append(((SendMessageResponse) response).getSmsSessionId());
			PluginRequests.showToast(this, getString(PluginLink.getStringupomp_lthj_sendMessageSuccess()));
		} else if (response.actionCode == 8201) {
			// Appends onto the buffers emptied at the top of this method, so they hold only this
			// login's values.
			session.loginName.append(((PayInfo) response).getLoginName());
			session.mobileNumber.append(((PayInfo) response).getMobileNumber());
			PluginRequests.showToast(this, getString(PluginLink.getStringupomp_lthj_loginsuccess()));
		}
	}

	@Override
	public void errorCallBack(String message) {
		// Errors from the request are shown as a message; no session or view state changes.
		PluginRequests.showMessage(this, message);
	}

	/**
	 * Returns the activity itself typed as UIResponseListener, so helper classes can pass it as
	 * the target for answers.
	 */
	public static UIResponseListener getResponseListener(TradeManagerActivity activity) {
		return activity;
	}

	public static Handler getHandler(TradeManagerActivity activity) {
		return activity.handler;
	}

	public static ImageView getImageView(TradeManagerActivity activity) {
		return activity.imageView;
	}

	public static View getLoadingView(TradeManagerActivity activity) {
		return activity.loadingView;
	}

	/**
	 * Like the other accessors here, it returns the view assigned in onCreate, or null if onCreate
	 * has not run.
	 */
	public static EditText getLoginNameInput(TradeManagerActivity activity) {
		return activity.loginNameInput;
	}

	public static EditText getPasswordInput(TradeManagerActivity activity) {
		return activity.passwordInput;
	}

	public static EditText getNewPasswordInput(TradeManagerActivity activity) {
		return activity.newPasswordInput;
	}

	public static EditText getConfirmPasswordEdit(TradeManagerActivity activity) {
		return activity.confirmPasswordEdit;
	}

	public static EditText getWelcomeWordEdit(TradeManagerActivity activity) {
		return activity.welcomeWordEdit;
	}

	public static EditText getSecondaryWordEdit(TradeManagerActivity activity) {
		return activity.secondaryWordEdit;
	}

	public static EditText getMobileNumberInput(TradeManagerActivity activity) {
		return activity.mobileNumberInput;
	}

	public static TextView getTipView(TradeManagerActivity activity) {
		return activity.tipView;
	}

	public static Animation getFadeOutAnimation(TradeManagerActivity activity) {
		return activity.fadeOutAnimation;
	}

	public static Animation getFadeInAnimation(TradeManagerActivity activity) {
		return activity.fadeInAnimation;
	}

	public static String[] getTips(TradeManagerActivity activity) {
		return activity.tips;
	}

	public static int getTipIndex(TradeManagerActivity activity) {
		return activity.tipIndex;
	}

	public static void setTipIndex(TradeManagerActivity activity, int index) {
		activity.tipIndex = index;
	}

	/** 下一条提示 */
	public static int nextTipIndex(TradeManagerActivity activity) {
		// Increments and returns the new value with no wrap: from 2 it returns 3, one past the
		// last index of tips.
		return ++activity.tipIndex;
	}

	public static float getTouchDownX(TradeManagerActivity activity) {
		return activity.touchDownX;
	}

	public static void setTouchDownX(TradeManagerActivity activity, float x) {
		activity.touchDownX = x;
	}
}
