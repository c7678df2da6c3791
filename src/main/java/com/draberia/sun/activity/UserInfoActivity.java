/*
 * Shows the signed-in customer's profile as label and value rows. onCreate resets the
 * selected-insured entry and the shared InsureBean lists, then sends a getCustInfoById request for
 * Constants.CUSTID. The response replaces holderInfo and is posted to shouHandler, whose
 * fillUserInfo builds the rows and wires the contacts button. getInfoMap also fills holderString,
 * which the modify button passes to UserInfoModifyActivity, so that array holds data only after
 * the response has been handled. Back and the return action both open MoreActivity and finish this
 * screen, and server error code 1 leads either to the login screen or to an alert dialog.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户基本信息展示页面
 */
public class UserInfoActivity extends BaseActivity {
	private Button bt_contacts;
	private LinearLayout userInfo_show_layout;
	/**
	 * Starts as an empty HolderBean and is replaced by the object the network response delivers;
	 * fillUserInfo reads it only after that.
	 */
	public HolderBean holderInfo = null;
	private StringBuffer holder_path;
	HashMap<String, View> holder_map;
	/**
	 * Index 0 is the relation label, which no holder map entry uses; the holder block skips it by
	 * reading lables[i + 1].
	 */
	private String[] lables = { "与当前用户关系：", "姓名：", "电子邮件：", "居住城市：", "证件类型：", "证件号码：",
			"性别：", "联系地址：", "邮编：", "出生日期：", "手机号码：" };
	/**
	 * Eleven fields in the order getInfoMap writes them; province and city take separate slots,
	 * and identity type and gender hold codes, not display text.
	 */
	private String[] holderString = new String[11];
	private HashMap<String, String> identityType;
	private HashMap<String, String> genderType;
	@SuppressWarnings("unused")
	private HashMap<String, String> relationType;

	/**
	 * Hands the network callback over to fillUserInfo; the handler is bound to the thread that
	 * builds the activity, so the views are changed on that thread.
	 */
	private Handler shouHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			fillUserInfo();
		};
	};

	Handler handler = new Handler();

	/**
	 * Shows a server error message, taken from msg.obj as a String, in an alert with a single OK
	 * button.
	 */
	Handler responseDialogHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(UserInfoActivity.this).setTitle(R.string.tips)
						.setMessage((String)msg.obj).setPositiveButton(R.string.ok, null).show();
			
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfo_activity);
		holder_map = new HashMap<String, View>();
		holderInfo = new HolderBean();
		Button bt_modify = (Button) this.findViewById(R.id.bt_userinfo_modify);
		bt_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onEvent("用户基本信息修改");
				Bundle bundle = new Bundle();
				// holderString is filled by getInfoMap only once the profile response has been
				// handled.
				bundle.putStringArray("HOLDER", holderString);
				Intent intent = new Intent(UserInfoActivity.this,
						UserInfoModifyActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		// The selected-insured entry and the shared insure lists are reset before the profile is
		// loaded.
		Constants.remove("SELECTED_INSURED");
		clearInsureList();
		this.getPersonalInfo();
	}
	
	public void onEvent(String eventName){
		// Every event from this screen is reported with the fixed label "7".
		MobclickAgent.onEvent(this, eventName, "7");
	}

	/**
	 * 初始化证件类型、性别、关系HashMap
	 * 
	 */
	private void initTypeMap() {
		identityType = new HashMap<String, String>();
		genderType = new HashMap<String, String>();
		relationType = new HashMap<String, String>();
		// Display names map to codes; getInfoMap uses the identity and gender maps to turn the
		// bean's text into the codes stored in holderString.
		identityType.put("身份证", "1");
		identityType.put("护照", "3");
		identityType.put("军官证", "4");
		identityType.put("港澳台同胞证", "5");
		identityType.put("其他", "10");
		identityType.put("户口本", "11");

		genderType.put("男", "1");
		genderType.put("女", "2");

		relationType.put("本人", "1");
		relationType.put("配偶", "9");
		relationType.put("父母", "10");
		relationType.put("子女", "11");
		relationType.put("其他具有抚养或赡养关系的家庭成员或近亲属", "12");
		relationType.put("劳动关系", "13");
	}

	/**
	 * 获得用户基本信息，并将相关内容添加到holder中，同时填充holderString
	 * 
	 * @return userInfoArrayList 用户基本信息
	 */
	private ArrayList<HashMap<String, String>> getInfoMap() {
		ArrayList<HashMap<String, String>> userInfoArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> holder = new HashMap<String, String>();

		// Keys are the same label strings that creatDoubleText looks up, so each key must match
		// its label exactly; there are ten entries and no relation entry.
		holder.put("姓名：", holderInfo.getHolderName());
		holder.put("电子邮件：", holderInfo.getHolderEmail());
		// Province and city are shown joined as one value but kept apart in holderString[2] and
		// holderString[3].
		holder.put("居住城市：", holderInfo.getHolderProvinceName()
				+ holderInfo.getHolderCityName());
		holder.put("证件类型：", holderInfo.getHolderIdentityType());
		holder.put("证件号码：", holderInfo.getHolderIdentityNum());
		holder.put("性别：", holderInfo.getHolderGender());
		holder.put("联系地址：", holderInfo.getHolderAddress());
		holder.put("邮编：", holderInfo.getPostalCode());
		holder.put("出生日期：", holderInfo.getHolderBirth());
		holder.put("手机号码：", holderInfo.getHolderMobile());

		userInfoArrayList.add(holder);

		holderString[0] = holderInfo.getHolderName();
		holderString[1] = holderInfo.getHolderEmail();
		holderString[2] = holderInfo.getHolderProvinceName();
		holderString[3] = holderInfo.getHolderCityName();
		// A type or gender that is not in its map leaves null in that slot, and initTypeMap must
		// have run first.
		holderString[4] = identityType.get(holderInfo.getHolderIdentityType());
		holderString[5] = holderInfo.getHolderIdentityNum();
		holderString[6] = genderType.get(holderInfo.getHolderGender());
		holderString[7] = holderInfo.getHolderAddress();
		holderString[8] = holderInfo.getPostalCode();
		holderString[9] = holderInfo.getHolderBirth();
		holderString[10] = holderInfo.getHolderMobile();

		return userInfoArrayList;
	}

	/**
	 * 请求要保人信息，参数为当前用户的CUSTID
	 */
	private void getPersonalInfo() {
		holder_path = new StringBuffer();
		// The query becomes method=getCustInfoById&CUSTID= followed by Constants.CUSTID.
		holder_path.append("method=getCustInfoById&CUSTID=");
		holder_path.append(Constants.CUSTID);

		NetTask getInfoTask = new NetTask(ProtocalCommon
				.getProtocalByPID(ProtocalCommon.SYS_GET_USERINFO_ID),
				holder_path.toString(), "Customer") {

			@Override
			protected void onResponse(NetTask task, Object result) {
				// The result is cast straight to HolderBean, and the UI update runs through
				// shouHandler instead of here.
				holderInfo = (HolderBean) result;
				shouHandler.sendEmptyMessage(0);
			}
		};
		this.sendTask(getInfoTask);

	}

	/**
	 * 清空投保人、被保险人的相关数据
	 * 
	 */
	private void clearInsureList() {
		InsureBean.insuredViewList.clear();
		InsureBean.insuredTagList.clear();
		InsureBean.insuredNameList.clear();
		InsureBean.holderViewList.clear();
		InsureBean.holderTagList.clear();
		InsureBean.holderNameList.clear();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 0.75 gives
		// 7.5 + 0.5 = 8.0, so 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 在layout布局中添加展示用户信息的代码
	 * 
	 */
	private void fillUserInfo() {
		// initTypeMap has to run before getInfoMap, which reads both code maps; each call appends
		// one more block to layout_userinfo_show.
		initTypeMap();
		ArrayList<HashMap<String, String>> infoList = getInfoMap();
		bt_contacts = (Button) this.findViewById(R.id.bt_userinfo_contacts);
		userInfo_show_layout = (LinearLayout) findViewById(R.id.layout_userinfo_show);
		userInfo_show_layout.addView(creatDoubleText(infoList.get(0), true));

		bt_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEvent("用户关系人信息查看");
				Intent tent = new Intent(UserInfoActivity.this,
						ContactInfoActivity.class);
				// The contact screen receives the holder's identity number under "identnum".
				tent.putExtra("identnum", holderInfo.getHolderIdentityNum());
				startActivity(tent);
			}
		});
	}

	/**
	 * 创建单个用户信息展示模块代码
	 */
	private LinearLayout creatDoubleText(
			HashMap<String, String> userInfoMap, Boolean isHolder) {
		// lp1 with weight 1.5 is used for value texts and lp2 with weight 2.0 for labels; the same
		// two objects are shared by every row.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
		lp1.setMargins(5, 5, 5, 5);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
		lp2.setMargins(5, 5, 5, 5);

		LinearLayout linearlayout_parent = new LinearLayout(this);
		linearlayout_parent.setOrientation(LinearLayout.VERTICAL);
		linearlayout_parent
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// One row per map entry. For the ten-entry holder map, i runs from 0 to 9 and lables[i +
		// 1] gives 姓名： at i = 0 through 手机号码： at i = 9, so the map size must not exceed
		// lables.length - 1.
		int length = userInfoMap.size();
		for (int i = 0; i < length; i++) {
			LinearLayout linearlayout_son = new LinearLayout(this);
			linearlayout_son.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout_son
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			linearlayout_son.setGravity(Gravity.CENTER_VERTICAL);
			linearlayout_son.setPadding(5, 5, 5, 5);
			TextView value = new TextView(this);
			value.setLayoutParams(lp2);
			value.setGravity(Gravity.RIGHT);

			// In the holder block the label and the lookup key both come from lables[i + 1];
			// otherwise they come from lables[i], which starts with the relation label.
			if (isHolder) {
				value.setText(lables[i + 1]);
			} else {
				value.setText(lables[i]);
			}
			value.setTextColor(Color.BLACK);
			value.setGravity(Gravity.RIGHT);
			value.setTextSize(12);
			TextView text = new TextView(this);
			text.setLayoutParams(lp1);
			text.setGravity(Gravity.LEFT);

			if (isHolder) {
				String key = lables[i + 1];
				String textvalue = userInfoMap.get(key);
				text.setText(textvalue);
			} else {
				text.setText(userInfoMap.get(lables[i]));
			}
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.LEFT);
			text.setTextSize(12);

			linearlayout_son.addView(value);
			linearlayout_son.addView(text);

			linearlayout_parent.addView(linearlayout_son);
		}
		return linearlayout_parent;

	}

	public void onReturn(View view) {
		startActivity(new Intent(this, MoreActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event, with no repeat, is consumed; it opens MoreActivity and
		// finishes, the same as onReturn.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, MoreActivity.class));
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void handleResopnseCodeErr(int responseCode, String responseMsg) {
		// Code 1 with exactly this message opens the login screen with insure_login set; any other
		// code 1 message goes to the dialog handler, and other codes are ignored here.
		if (responseCode == 1 && responseMsg.equals("用户名已存在")) {
			Log.d("sinasig", "用户名已存在");
			Intent intent = new Intent(UserInfoActivity.this,
					LoginActivity.class);
			intent.putExtra("insure_login", true);
			startActivity(intent);
		} else if (responseCode == 1) {
			Message msg = new Message();
			msg.obj = responseMsg;
			responseDialogHandler.sendMessage(msg);
		}
	}

	public void onTitleBtn(View view, String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
