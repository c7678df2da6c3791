/*
 * Life-insurance query form: the user enters a policy number, a customer name and a number, and
 * picks a customer role from a spinner. Picking a role sets the code sent to the server and
 * relabels the number field. onSubmission checks the three text fields, sends them as a query
 * string through a NetTask, and opens ShouxianPolicyActivity with the JSON reply and the policy
 * number. Going back opens ServeActivity with no extras, so ServeActivity's own back route then
 * falls back to MainActivity.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShouXianActivity extends BaseActivity {
	private Spinner custome_Type;
	private EditText bdNumEt, custome_Name, custome_Num;
	private String bdNum,  custome_type,custome_type2, custome_name, custome_num;
	private ArrayAdapter<String> adapter;
	private List<String> list = new ArrayList<String>();
	private TextView tx_sx_gknum;
	private Animation myAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouxian_activity);
		init();
	}

	/**
	 * The list is filled before the adapter is built over it, so the spinner shows the three roles
	 * in this order.
	 */
	private void init() {
		list.add("投保人");
		list.add("被保人");
		list.add("理赔人");
		bdNumEt = (EditText) findViewById(R.id.et_sx_bdnum);
		custome_Type = (Spinner) findViewById(R.id.et_sx_gktype);
		custome_Name = (EditText) findViewById(R.id.et_sx_gkname);
		custome_Num = (EditText) findViewById(R.id.et_sx_gknum);
		tx_sx_gknum=(TextView) findViewById(R.id.tx_sx_gknum);
		adapter = new ArrayAdapter<String>(ShouXianActivity.this,
				android.R.layout.simple_spinner_item, list);
		// 设置下拉列表的风格
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		custome_Type.setAdapter(adapter);
		// 添加事件Spinner事件监听
		custome_Type.setVisibility(View.VISIBLE);
		custome_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps each role to a code: 投保人 to 01, 被保人 to 02, 理赔人 to 03. The third role asks
				// for a phone number instead of an ID number. custome_type2 is set only here, so
				// the request carries whichever role was last selected.
				custome_type = (String) adapter.getItem(position);
				if (custome_type.equals("投保人")) {
					custome_type2="01";
					tx_sx_gknum.setText("证件号码 *:");
				} else if (custome_type.equals("被保人")) {
					custome_type2="02";
					tx_sx_gknum.setText("证件号码*:");
				} else if (custome_type.equals("理赔人")) {
					custome_type2="03";
					tx_sx_gknum.setText("手机号码*:");
				}
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void onSubmission(View v) {
		// All three inputs are trimmed and upper-cased before the checks, so a value made only of
		// spaces counts as empty.
		bdNum = bdNumEt.getText().toString().trim().toUpperCase();
		custome_name = custome_Name.getText().toString().trim().toUpperCase();
		custome_num = custome_Num.getText().toString().trim().toUpperCase();
		if (!"".equals(bdNum) && bdNum != null) {
			if (!"".equals(custome_name) && custome_name != null) {
				if (!"".equals(custome_num) && custome_num != null) {
					// Values are joined without encoding. For policy AB12, role 01, name X and
					// number 123 the string is
					// policyNo=AB12&customerType=01&customerName=X&customerNo=123.
					String requestParams = "policyNo=" + bdNum+"&customerType="+custome_type2+"&customerName="+custome_name+"&customerNo="+custome_num+"";
					NetTask referTask = new NetTask(ProtocalCommon
							.getProtocalByPID(ProtocalCommon.SYS_SHOUXIAN_ID),
							requestParams, "LifeInsurance") {
						@Override
						protected void onResponse(NetTask task, Object result) {
							// The reply is cast to JSONObject and passed on as text together with
							// bdNum. ShouxianClaimActivity later hands both back so
							// ShouxianPolicyActivity can be opened again.
							JSONObject body = (JSONObject) result;
							Intent intent = new Intent(ShouXianActivity.this,
									ShouxianPolicyActivity.class);
							intent.putExtra("json", body.toString());
							intent.putExtra("policyNo", bdNum);
							startActivity(intent);
							finish();
						}
					};
					// The task is handed to BaseActivity.sendTask. This screen only reacts through
					// onResponse above.
					super.sendTask(referTask);
				} else {
					showToast("证件或手机号码内容不能为空", 1);
				}
			} else {
				showToast("输入客户姓名不能内容不能为空", 1);
			}
		} else {
			showToast("输入订单内容不能为空", 1);
		}
	}

	public void toLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请先登录...");
		builder.setPositiveButton("登录",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent(ShouXianActivity.this,
								LoginActivity.class);
						// The page extra names this screen to LoginActivity.
						i.putExtra("page", "shouxian");
						startActivity(i);
						finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clears only the text fields; the spinner keeps its selected role.
	 */
	public void onRewrite(View v) {
		bdNumEt.setText("");
		custome_Name.setText("");
		custome_Num.setText("");
	}

	public void onBuck(View v) {
		startActivity(new Intent(this, ServeActivity.class));
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, and it is consumed so the default back behaviour
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, ServeActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
