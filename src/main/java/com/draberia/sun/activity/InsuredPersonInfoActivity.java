/*
 * Shows a read-only detail view of one insured person, taken from the shared Constants store under
 * "SELECTED_INSURED". onCreate loads the province/city list from a bundled JSON asset into
 * InsureBean's static list. fillUserInfo then builds code-to-name lookup maps, turns the bean into
 * one label-to-value map and renders it as label/value rows inside a layout from the XML. The
 * modify button opens the edit screen, and server error codes arriving through
 * handleResopnseCodeErr are shown as a dialog by way of a handler.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.bean.InsuredBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.protocal.InsureCityProtocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class InsuredPersonInfoActivity extends BaseActivity{

	private LinearLayout userInfo_show_layout;
	public InsuredBean insuredInfo = null;
	/**
	 * Row labels in display order. They double as the keys of the map built in getInfoMap, so each
	 * text must match those put keys exactly, and creatDoubleText indexes this array by row
	 * number.
	 */
	private String lables[] = {"与用户关系：","姓名：","电子邮件：","居住城市：","证件类型：",
			"证件号码：","性别：","联系地址：","邮编：","出生日期：","手机号码："};
	/**
	 * Each map holds both directions, name to code and code to name, filled in initTypeMap;
	 * because names and codes never collide, one map serves both lookups.
	 */
	private HashMap<String,String> identityType;
	private HashMap<String,String> genderType;
	private HashMap<String,String> relationType;
	/* Handler，用于响应提示对话框 */
	Handler handler = new Handler();
	/**
	 * Created on the UI thread, so handleMessage runs there; msg.obj must be a String, which
	 * becomes the message of an alert dialog.
	 */
	Handler responseDialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 显示返回码信息
			new AlertDialog.Builder(InsuredPersonInfoActivity.this).setTitle(R.string.tips)
					.setMessage((String)msg.obj).setPositiveButton(R.string.ok, null).show();
		}
	};	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.insureinfo_activity);		
		
		// Must have been stored before this screen starts, since getInsuredName is called on it
		// right away.
		insuredInfo = (InsuredBean)Constants.get("SELECTED_INSURED");
		
		TextView titleView = (TextView)findViewById(R.id.tv_userinfo_title);
		String title = insuredInfo.getInsuredName();
		// A null, empty or whitespace-only name falls back to the "unknown" placeholder title.
		if (title == null || title.trim().length() == 0) {
			title = "未知";
		}
		titleView.setText(title);
		
		Button bt_modify = (Button) findViewById(R.id.bt_insureinfo_modify);
        bt_modify.setOnClickListener(new OnClickListener(){            
            @Override
            public void onClick(View v) {	
            	onEvent("关系人信息修改");		
            	Intent intent = new Intent(InsuredPersonInfoActivity.this, InsuredPersonInfoModifyActivity.class);
				// This screen sends 1 under ANDORMODIFY; the edit screen decides what that value
				// means.
				intent.putExtra("ANDORMODIFY", 1);
				startActivity(intent);                
            }
        });
        
        // Reads the bundled asset and parses it into InsureBean.city_arr_List before the rows are
        // built.
        readCity("citySelectResp.json");
		fillUserInfo();
	}
	
	public void onEvent(String eveId) {
		// Logs a named analytics event with the fixed third argument "7".
		MobclickAgent.onEvent(this, eveId, "7");
	}
		
	
	/**
	 * Refills all three maps from scratch on each call. getInfoMap uses only the code-to-name
	 * entries; for example, relationship code "9" yields the spouse label.
	 */
	private void initTypeMap() {
		identityType = new HashMap<String,String>();
		genderType = new HashMap<String,String>();
		relationType = new HashMap<String,String>();
		identityType.put("身份证", "1");
		identityType.put("护照", "3");
		identityType.put("军官证", "4");
		identityType.put("港澳台同胞证", "5");
		identityType.put("其他", "10");
		identityType.put("户口本", "11");
		genderType.put("男", "1");
		genderType.put("女", "2");
		relationType.put("本人","1");
		relationType.put("配偶","9");
		relationType.put("父母","10");
		relationType.put("子女","11");
		relationType.put("其他具有抚养或赡养关系的家庭成员或近亲属","12");
		relationType.put("劳动关系","13");	
		
		identityType.put("1", "身份证");
		identityType.put("3", "护照");
		identityType.put("4", "军官证");
		identityType.put("5", "港澳台同胞证");
		identityType.put("10", "其它");
		identityType.put("11", "户口本");
		genderType.put("1", "男");
		genderType.put("2", "女");
		relationType.put("1","本人");
		relationType.put("9", "配偶");
		relationType.put("10", "父母");
		relationType.put("11", "子女");
		relationType.put("12", "其他具有抚养或赡养关系的家庭成员或近亲属");
		relationType.put("13", "劳动关系");	
	}
	
	/**
	 * Returns a one-element list. A code missing from the lookup maps gives a null value; for
	 * example, relationship code "2" has no entry. The city text joins the province and city
	 * names, substituting empty strings for missing ones, so an unknown city code still shows the
	 * province alone.
	 */
	private ArrayList<HashMap<String, String>> getInfoMap() {
		ArrayList<HashMap<String, String>> userInfoArrayList = new ArrayList<HashMap<String, String>>(); 
		HashMap<String, String> user_info_item = new HashMap<String, String>();
		user_info_item.put("与用户关系：", relationType.get(insuredInfo.getRelationship()));
		user_info_item.put("姓名：", insuredInfo.getInsuredName());
		user_info_item.put("电子邮件：", insuredInfo.getInsuredEmail());
		String province = InsureBean.id_province_Map.get(insuredInfo.getInsuredProvcode()), city = InsureBean.id_city_Map.get(insuredInfo.getInsuredRegioncode());
		user_info_item.put("居住城市：", (province == null ? "" : province) + (city == null ? "" : city));
		user_info_item.put("证件类型：", identityType.get(insuredInfo.getInsuredIdentityType()));
		user_info_item.put("证件号码：", insuredInfo.getInsuredIdentityNum());
		user_info_item.put("性别：", genderType.get(insuredInfo.getInsuredGender()));
		user_info_item.put("联系地址：", insuredInfo.getInsuredAddress());
		user_info_item.put("邮编：", insuredInfo.getPostalCode());
		user_info_item.put("出生日期：", insuredInfo.getInsuredBirth());
		user_info_item.put("手机号码：", insuredInfo.getInsuredMobile());
		userInfoArrayList.add(user_info_item);		
		return userInfoArrayList;			
	}	
	
	/**
	 * Converts density-independent pixels to pixels, rounding to nearest: 12 dip at density 1.5
	 * gives 12*1.5+0.5 = 18.5, cast to 18.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	} 
	
	private void fillUserInfo() {	
		// initTypeMap must run first because getInfoMap reads the maps. Only element 0 is
		// rendered, and isHolder is false, so labels start at index 0.
		initTypeMap();
		ArrayList<HashMap<String, String>> infoList = getInfoMap();
		userInfo_show_layout = (LinearLayout)findViewById(R.id.layout_insureinfo_show);
		userInfo_show_layout.addView(creatDoubleText(infoList.get(0), false));	
	}
	
	/**
	 * Builds one vertical layout with a horizontal row per map entry: a right-aligned label in the
	 * weight 2.0 column and a left-aligned value in the weight 1.5 column. Both columns use
	 * margins of 5, and text size is 12 dip converted to pixels. lp1 and lp2 are shared by every
	 * row.
	 */
	private LinearLayout creatDoubleText(HashMap<String, String> userInfoMap, Boolean isHolder) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1.5f);
		lp1.setMargins(5, 5, 5, 5);		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,2.0f);
		lp2.setMargins(5, 5, 5, 5);
		LinearLayout linearlayout_parent = new LinearLayout(this);
		linearlayout_parent.setOrientation(LinearLayout.VERTICAL);
		linearlayout_parent.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The row count is the map size, 11 here, matching the 11 labels. With isHolder true the
		// label index shifts up by one, so only a map of at most 10 entries stays within the
		// array.
		int length =  userInfoMap.size();
		
		for (int i = 0; i < length ; i++) {
			LinearLayout linearlayout_son = new LinearLayout(this);
			linearlayout_son.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout_son.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			linearlayout_son.setGravity(Gravity.CENTER_VERTICAL);
			linearlayout_son.setPadding(5, 5, 5, 5);
			TextView value = new TextView(this);
			value.setLayoutParams(lp2);
			value.setGravity(Gravity.RIGHT);
			if (isHolder) {
				value.setText(lables[i+1]);
			}else {
				value.setText(lables[i]);
			}
			value.setTextColor(Color.BLACK);
			value.setGravity(Gravity.RIGHT);
			value.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 12));
			TextView text = new TextView(this);
			text.setLayoutParams(lp1);
			text.setGravity(Gravity.LEFT);			
			if (isHolder) {
				String key = lables[i+1];
				// Lookup by label text; a label whose value is missing still gets a row.
				String textvalue = userInfoMap.get(key);
				text.setText(textvalue);
			}else {
				text.setText(userInfoMap.get(lables[i]));
			}
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.LEFT);	
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 12));
			linearlayout_son.addView(value);
			linearlayout_son.addView(text);
			linearlayout_parent.addView(linearlayout_son);
		}
		return linearlayout_parent;
	}
	

	
	
	
	public void onReturn(View v) {
		finish();
	}
	
	/**
	 * Opens the user info screen and finishes this one so it is not left behind in the back stack.
	 */
	public void onUser(View v) {		
		//打开用户信息界面
		Intent gotoUserInfo=new Intent(this, UserInfoActivity.class);
		startActivity(gotoUserInfo);	
		finish();
	}
	
	@Override
	public void handleResopnseCodeErr(int errCode, String errMsg) {
		if (errCode == 1 && errMsg.equals("用户名已存在")) {
			Log.d("用户名已存在","用户名已存在");
			//弹出登录界面
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("insure_login", true);
			startActivity(intent);
			
			return;
		}
		if (errCode == 1) {
			// Sent through the handler so the dialog is shown on the UI thread where the handler
			// was created.
			Message msg = new Message();
			msg.obj = errMsg;
			responseDialogHandler.sendMessage(msg);
		}
	}
	
	public void onTitleBtn(View v, String errTips){
		Toast.makeText(this, errTips, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. If opening
	 * or reading fails, the stack trace is printed and res stays empty, which is still handed to
	 * the parser.
	 */
	private void readCity(String json){
		String fileName = json;
		String res = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		InsureCityProtocol cityProtocol = new InsureCityProtocol();
		// Replaces the static list shared through InsureBean, so any code reading it afterwards
		// sees this data.
		InsureBean.city_arr_List = cityProtocol.parseData(res);
		
	}
	
}
