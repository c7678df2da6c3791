/*
 * Shows the details of a paid order, taken from an XML payment response passed as the "xml"
 * byte-array extra of the launching intent. onCreate pulls the merchantOrderId and respCode values
 * out of the decoded text by plain string search. It then sends a NetTask for the insurance
 * details of that order and decides whether the repay button is shown. The task's result, a list
 * of groups of string pairs, goes through returnEnsureInfo, which posts to the handler. On that
 * handler's thread, creatDoubleText builds the rows for the insured, holder and base info
 * containers.
 */
package com.draberia.sun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PayOrderInfoActivity extends BaseActivity {
    
	private FrameLayout frameLayout;
	private LinearLayout l_insured_info,l_holder_info,l_base_info;
	private Button repayButton;
	/**
	 * Created with no looper argument while the activity is constructed, so it binds to the main
	 * thread and runnables posted to it may touch views.
	 */
	Handler handler =new Handler();
	/**
	 * Text between the first respCode tags; it decides whether the repay button is shown.
	 */
	private String respCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_order_info);
		
		frameLayout = (FrameLayout)findViewById(R.id.order_title);
		l_insured_info = (LinearLayout)findViewById(R.id.insured_info);
		l_holder_info = (LinearLayout)findViewById(R.id.holder_info);
		l_base_info = (LinearLayout)findViewById(R.id.base_info);
		repayButton = (Button) findViewById(R.id.repayButton);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			byte[] xml = bundle.getByteArray("xml");
			try {
				String returnStr = new String(xml,"utf-8");
				//交易信息
				String startTag = "<merchantOrderId>";
				// The value is the text between the first start tag and the first end tag. For
				// example "<merchantOrderId>A1</merchantOrderId>" gives the parameter string
				// "ORDERNO=A1" for the NetTask.
				int strIdx = returnStr.indexOf(startTag);
				String endTag = "</merchantOrderId>";
				int endIdx = returnStr.indexOf(endTag);
				String orderId = "ORDERNO=" + returnStr.substring(strIdx+startTag.length(), endIdx);
				int strRespCode = returnStr.indexOf("<respCode>");
				int endRespCode = returnStr.indexOf("</respCode>");
				String startRespCode = "<respCode>";
				// The start offset is the tag's index plus its 10-character length, so only the
				// inner text is kept.
				respCode=returnStr.substring(strRespCode+startRespCode.length(), endRespCode);

				//获取被保人信息
				NetTask task = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_PAY_ORDER_INFO_ID), orderId, "InsuranceByOrder") {
					@Override
					protected void onResponse(NetTask task, Object result) {
						// Each inner list is one group of rows, and each array holds a pair of
						// strings for one row.
						List<List<String[]>> userInfoList = (List<List<String[]>>) result;
						returnEnsureInfo(userInfoList);
					}
				};
				sendTask(task);
				// Only a respCode of exactly "0000" hides the button. Any other value leaves it
				// visible, and clicking it just finishes this activity.
				if(respCode==null||respCode.equals("0000")){
					repayButton.setVisibility(View.GONE);
				}else{
					repayButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						  PayOrderInfoActivity.this.finish();
						}
					});
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Log.i("pay_return", "bundle is null");
		}
		
	}
	/**
	 * Converts dp to pixels with the screen density and adds 0.5 so that the int cast rounds to
	 * nearest. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void onReturn(View view){
		  // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing ProductActivity in
		  // the task instead of stacking a new copy on top.
		  Intent intent = new Intent(this, ProductActivity.class);
		  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(intent);
	}
	/**
	 * Group 0 goes to the insured container, 1 to the holder container and 2 to the base
	 * container. Groups past index 2 are ignored, and with fewer groups the remaining containers
	 * stay empty. All three containers are cleared first, so a repeated response replaces the rows
	 * rather than adding to them.
	 */
	private void returnEnsureInfo(List<List<String[]>> info) {
		final List<List<String[]>> userInfoList = info;
		Runnable runnableUi = new Runnable() {
			
			@Override
			public void run() {
				// 更新界面
				l_insured_info.removeAllViews();
				l_holder_info.removeAllViews();
				l_base_info.removeAllViews();
				int length = userInfoList.size();
				for(int i = 0; i <length; i++){
					if(i==0){
						l_insured_info.addView(creatDoubleText(userInfoList.get(i)));
					}else if(i==1){
						l_holder_info.addView(creatDoubleText(userInfoList.get(i)));
					}else if(i==2){
						l_base_info.addView(creatDoubleText(userInfoList.get(i)));
					}
				}
			}
		};	
		// The thread does nothing but post. The view updates themselves run on the handler's main
		// thread.
		new Thread() {
			public void run() {
				handler.post(runnableUi);
			}
		}.start();
	}
	
	/**
	 * Builds a vertical layout with one horizontal row per array. Element [0] is right-aligned
	 * with weight 2 and element [1] left-aligned with weight 1, so every array needs at least two
	 * entries. The two LayoutParams objects are shared by all rows, and their margins are in
	 * pixels.
	 */
	private LinearLayout creatDoubleText(List<String[]> userInfoList){
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1); 		
		lp1.setMargins(5, 5, 5, 5);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2); 		
		lp2.setMargins(5, 5, 5, 5);
		
		LinearLayout linearlayout_parent = new LinearLayout(this); 
		linearlayout_parent.setOrientation(LinearLayout.VERTICAL);
		linearlayout_parent.setLayoutParams(new ViewGroup.LayoutParams(  
	              ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
		int length = userInfoList.size();
		for(int i = 0; i <length; i++){
			LinearLayout linearlayout_son = new LinearLayout(this); 
			linearlayout_son.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout_son.setLayoutParams(new ViewGroup.LayoutParams(  
		              ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
			linearlayout_son.setGravity(Gravity.CENTER_VERTICAL);
			linearlayout_son.setPadding(5, 5, 5, 5);
			
			TextView value = new TextView(this);
			value.setLayoutParams(lp2);
			value.setGravity(Gravity.RIGHT);
			value.setText(userInfoList.get(i)[0]);
			value.setTextColor(Color.BLACK);
			TextView text = new TextView(this);
			text.setLayoutParams(lp1);
			text.setGravity(Gravity.LEFT);
			text.setText(userInfoList.get(i)[1]);
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.LEFT);
			
			linearlayout_son.addView(value);
			linearlayout_son.addView(text);
			linearlayout_parent.addView(linearlayout_son);
		}
		return linearlayout_parent;
	}

	

}
