/*
 * Builds an editable customer-detail form at runtime, fills it from the string array passed in the
 * launching intent under "HOLDER", and sends the edited values to the server. A bundled JSON asset
 * describes the fields, and each descriptor's numeric tag chooses an edit box, a spinner, a
 * province/city spinner pair, a radio group or a date box. Every input that gets built is appended
 * to three static, index-aligned lists in InsureBean: view, tag and request key. On confirm,
 * getValue turns each input into "key=value&" text, and the joined text goes to a JavaScript check
 * in a local page. That page calls back into Java through two injected objects, either to show an
 * alert or to run succeed, which sends the request through a NetTask whose reply is routed through
 * Handlers.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;
import com.draberia.sun.protocal.InsureCityProtocol;
import com.draberia.sun.protocal.InsureProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 修改客户信息
 */
public class UserInfoModifyActivity extends BaseActivity {

	// 当前的日期
	Calendar calendar;
	// 数据展示的 主要布局是 holder_layout
	private LinearLayout holder_layout;

	// 用户修改页面的 输入 参数 拼成的字符串
	private StringBuffer holder_strB;

	// 返回成功的信息
	private Handler successHandler = new Handler() {
		// Created on the main thread, so the success dialog opens there even when onResponse is
		// called from another thread. The message's content is ignored.
		@Override
		public void handleMessage(Message msg) {

			success("\u4fee\u6539\u6210\u529f\uff01");
		}
	};
	// 存放投保人信息的数组
	private String[] hInfo;

	/**
	 * Loads checkOutUser.html with JavaScript enabled and two Java objects exposed to it, so it
	 * sits between the confirm button and the network request.
	 */
	private WebView webView;

	/**
	 * Rebuilt on every succeed call from holder_strB plus the customer id and method name.
	 * holder_strB must already hold the form text, so this depends on a prior confirm click.
	 */
	private StringBuffer params_sb;
	// 投保人信息， 「 加载 及 提交 」 公用的实体类
	public HolderBean holderInfo = null;

	/**
	 * Replaced each time a province is chosen, and holds only that province's city names.
	 */
	private ArrayAdapter<String> city_adapter;

	/** 用于在主线程中加载页面控件 */
	Handler handler = new Handler();

	/** 重写的 activity 的 OnCreate 方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adduserinfo);
		// Captured once, so the date picker always opens on the moment the screen was created, not
		// on the date already shown in the birthday box.
		calendar = Calendar.getInstance();
		// Throws if the intent carries no extras. The field builders index this array up to
		// position 10, so it needs at least 11 entries.
		hInfo = getIntent().getExtras().getStringArray("HOLDER");
		holder_map = new HashMap<String, View>();
		holderInfo = new HolderBean();

		// Must run before init, because the province/city builder reads InsureBean.city_arr_List,
		// which this call fills.
		readCity("citySelectResp.json");

		init();
		// Clearing after init still happens before any field is added. reqHolder only posts the
		// building work to the main queue, and that work cannot run until onCreate returns.
		clearInsureList();
	}

	/**
	 * Empties static lists that outlive this screen, including the insured lists this screen never
	 * fills. Leftover entries would break the index alignment the confirm loop relies on.
	 */
	private void clearInsureList() {
		// 清空集合数据
		InsureBean.insuredViewList.clear();
		InsureBean.insuredTagList.clear();
		InsureBean.insuredNameList.clear();
		InsureBean.holderViewList.clear();
		InsureBean.holderTagList.clear();
		InsureBean.holderNameList.clear();
	}

	/** 显示成功信息的  AlertDialog */
	public void success(String msg) {
		// The OK button is the only action. It opens UserInfoActivity and finishes this screen, so
		// Back does not lead to the submitted form.
		new AlertDialog.Builder(UserInfoModifyActivity.this)
				.setTitle(R.string.tips).setMessage(msg)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						startActivity(new Intent(UserInfoModifyActivity.this,
								UserInfoActivity.class));
						finish();
					}
				}).show();
	}

	/**
	 * 初始化页面控件 以及 JS 校验接口
	 */
	private void init() {
		// webview holder_layout
		holder_layout = (LinearLayout) findViewById(R.id.layout_contactinfodetail_addu);
		webView = (WebView) findViewById(R.id.webView_addinfo_js);
		Button bt_confirm = (Button) findViewById(R.id.bt_contactinfo_addnewu);

		// Methods on objects passed to addJavascriptInterface are called from the page's script on
		// a WebView background thread, not on the UI thread.
		webView.getSettings().setJavaScriptEnabled(true);
		// 通过 JS 判断 模块的输入的合法性， 这里回调的方法 游手机的输入框形式，提示用户输入
		webView.addJavascriptInterface(new Object() {
			public void check(String text) {
				showAlert(text);
			}
		}, "checkInput");

		// JS 校验通过后 提交修改
		webView.addJavascriptInterface(new Object() {
			public void succeed() {
				// 接受 js的请求

				// 参数的处理 修改时需要带上 用于标示
				params_sb = new StringBuffer();
				params_sb.append(holder_strB);
				params_sb.append("CUSTID=");
				params_sb.append(Constants.CUSTID);
				params_sb.append("&method=");
				params_sb.append("modifyCustInfoById");
				final String params = params_sb.toString();

				NetTask referTask2 = new NetTask(
						ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_USERINFO_MODIFY_ID), params,
						"Customer") {
					// 处理结果
					@Override
					protected void onResponse(NetTask task, Object result) {

						// 如果有错误码 处理错误码
						if ("".equals(task.retCode) || "0".equals(task.retCode)) {
							successHandler.sendEmptyMessage(0);
						} else {
							handleResopnseCodeErr(Integer.valueOf(task.retCode),
									task.retMsg);
						}
					}
				};

				sendTask(referTask2, true);
			}

		}, "through");
		webView.loadUrl("file:///android_asset/checkOutUser.html");

		// 重写 id_已为confirm 的确认按钮
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// json 字符串 拼接
				holder_strB = new StringBuffer();
				// 遍历集合，拼接为加载本地js验证的 字符串的type 为 String
				int length = InsureBean.holderViewList.size();
				for (int i = 0; i < length; i++) {
					View view = InsureBean.holderViewList.get(i);
					String tag = InsureBean.holderTagList.get(i);
					String name = InsureBean.holderNameList.get(i);

					String value = getValue(view, tag, name);

					// "on_buck" is the marker getValue returns after showing its own alert. The
					// whole submit stops, and nothing is sent to the page.
					if (value.equals("on_buck")) {
						return;
					}
					holder_strB.append(value);
				}

				// 转义后作为 JS 字符串参数传入
				String jsArg = holder_strB.toString().replace("\\", "\\\\")
						.replace("'", "\\'");
				webView.loadUrl("javascript:checkUserInputFunc('"
						+ jsArg + "')");
			}
		});
		// 请求投保人页面
		reqHolder("ADDHOLDERINFO.json", 0);

	}

	/** 读取城市 的 json格式的 文件 */
	private void readCity(String json) {
		String fileName = json;
		String res = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// available() is taken as the full asset size and read in one call. If anything fails,
			// res stays empty and the parser receives an empty string.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		InsureCityProtocol ip = new InsureCityProtocol();
		// Stored statically. createDoubleSpinner indexes this list by province position, so its
		// order must follow InsureBean.provinceStr.
		InsureBean.city_arr_List = ip.parseData(res);
	}

	/** 读取 json格式的 文件 */
	private String readJson(String json) {
		String fileName = json;
		String res = "";
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the stream on the failure path too; on success it was already closed after
			// decoding.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return res;
	}

	/** 显示无法跳转js时的 AlertDialog */
	public void showAlert(String text,final TextView v) {
		// Clearing the field when OK is pressed makes the user retype the rejected value. An
		// exception while building the dialog is only logged.
		try {
			new AlertDialog.Builder(UserInfoModifyActivity.this).setTitle("\u63d0\u793a")
					.setMessage(text)
					.setNeutralButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							v.setText("");
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a tag string to the input built for it. The ID-number watcher uses it to reach the
	 * certificate-type spinner (1003), the birthday box (1006) and the gender group (1005). A
	 * second field with the same tag replaces the first.
	 */
	private Map<String, View> holder_map;

	/** 判断获取View的数据， 拼接为字符串 */
	private String getValue(View v, String tag, String name) {
		// Tags must be numeric strings, or parseInt throws. Each case casts v to the widget type
		// its builder registered, so a mismatched tag and view fails with ClassCastException.
		int t = Integer.parseInt(tag);
		String s;
		switch (t) {
		// EditText 类型
		case 1000:
		case 1001:
		case 1004:
		case 1006:
		case 1007:
		case 1008:
		case 1011:
		case 2000:
		case 1013:
		case 1015:
			EditText e = (EditText) v;
			
			// Example: tag 1000, key NAME, text " Li Lei ". Trimming gives "Li Lei", and
			// Uri.encode then gives "NAME=Li%20Lei&".
			String edit_value = e.getText().toString().trim();
			if (t == 1000) {
				edit_value = edit_value.trim();
				// An empty name or ID number shows an alert, which clears the box when confirmed,
				// and returns the stop marker.
				if (edit_value.equals("") || edit_value == null) {
					showAlert("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a",e);
					return "on_buck";
				}
			}
			if (t == 1004) {
				edit_value = edit_value.trim();
				if (edit_value.equals("") || edit_value == null) {
					showAlert("\u8bc1\u4ef6\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a",e);
					return "on_buck";
				}
			}
			if (t == 1015) {
				// 按字节数限制 60位
				int length = 0;
				// getBytes uses the platform charset, which is UTF-8 on Android. Each CJK
				// character counts 3 bytes, so 21 such characters (63 bytes) are rejected while 60
				// ASCII characters pass.
				length = edit_value.getBytes().length;
				if (length > 60) {
					showAlert("\u8054\u7cfb\u5730\u5740\u4e2d\u6587\u53ea\u80fd\u8f93\u516530\u4f4d,\u5b57\u6bcd\u6570\u5b57\u53ef\u8f93\u516560\u4f4d",e);;
					return "on_buck";
				}
			}

			StringBuffer strB = new StringBuffer();
			strB.append(name);
			strB.append("=");
			strB.append(Uri.encode(edit_value));
			strB.append("&");
			s = strB.toString();
			break;
		// RadioGroup 类型
		case 1005:
		case 1018:
			StringBuffer strB2 = new StringBuffer();
			RadioGroup rg = (RadioGroup) v;
			// Only the first two buttons are read. If the first is unchecked, the second's label
			// is used whether or not it is checked.
			RadioButton rb0 = (RadioButton) rg.getChildAt(0);
			RadioButton rb1 = (RadioButton) rg.getChildAt(1);
			String radioStr;
			if (rb0.isChecked()) {
				radioStr = rb0.getText().toString();
			} else {
				radioStr = rb1.getText().toString();
			}
			strB2.append(name);
			strB2.append("=");
			// For 1018, two labels map to Y and N. Any label that is not in this map, or not in
			// text_id_Map below, is appended as the text "null".
			if (t == 1018) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("\u662f", "Y");
				map.put("\u5426", "N");
				strB2.append(map.get(radioStr));

			} else {
				String id = InsureBean.text_id_Map.get(radioStr);
				strB2.append(id);
			}
			strB2.append("&");
			s = strB2.toString();
			break;
		// Spinner 类型，取选中文字对应的 id
		case 1003:
		case 1009:
			Spinner sp = (Spinner) v;
			StringBuffer strB3 = new StringBuffer();
			strB3.append(name);
			strB3.append("=");
			// The selected label is turned into its id through the static text_id_Map, which is
			// filled elsewhere.
			String id = InsureBean.text_id_Map.get(sp.getSelectedItem()
					.toString());
			strB3.append(id);
			strB3.append("&");
			s = strB3.toString();
			break;
		case 1010: {
			// Spinner 类型，直接取选中文字
			Spinner sp5 = (Spinner) v;
			StringBuffer strB5 = new StringBuffer();
			strB5.append(name);
			strB5.append("=");
			// The raw selected label is sent without Uri encoding.
			String id5 = sp5.getSelectedItem().toString();
			strB5.append(id5);
			strB5.append("&");
			s = strB5.toString();
			break;
		}
		case 1002: {
			// 联系地址省市 拼接
			LinearLayout l = (LinearLayout) v;
			final Spinner province = (Spinner) l.getChildAt(0);
			final Spinner city = (Spinner) l.getChildAt(1);
			// name holds four keys joined by "&", and fewer than four throws. Example:
			// "P&PID&C&CID" gives "P=<province>&PID=<province id>&C=<city>&CID=<city id>&". Child
			// 0 must be the province spinner and child 1 the city spinner.
			String[] city_info = name.split("&");
			StringBuffer sb = new StringBuffer();
			sb.append(city_info[0]);
			sb.append("=");
			String province_name = province.getSelectedItem().toString();
			sb.append(province_name);
			sb.append("&");
			sb.append(city_info[1]);
			sb.append("=");
			sb.append(InsureBean.province_id_Map.get(province_name));
			sb.append("&");
			sb.append(city_info[2]);
			sb.append("=");
			String city_name = city.getSelectedItem().toString();
			sb.append(city_name);
			sb.append("&");
			sb.append(city_info[3]);
			sb.append("=");
			sb.append(InsureBean.city_id_Map.get(city_name));
			sb.append("&");
			s = sb.toString();
			break;
		}
		case 1016: {
		   // 与被保人的关系 固定为 1
			StringBuffer sb = new StringBuffer();		
			// Ignores both the view and the key and always sends relationship code 1.
			sb.append("INSURED_RELATIONSHIPCODE");
			sb.append("=");
			sb.append("1");
			sb.append("&");
			s = sb.toString();
			break;
		}
		default:
			// Unknown tags add nothing to the request.
			s = "";
		}
		return s;
	}

	// 操作 详细页面的 布局
	private void reqHolder(String read_json, int json_type) {
		// Both parsing and view building run in this Runnable on the main thread through handler.
		// The extra thread only posts it, so views are touched only on the UI thread.
		Runnable runnableUi = new Runnable() {
			@Override
			public void run() {
				String json = readJson(read_json);
				InsureProtocol ip = new InsureProtocol();
				List<InsureBean> insure_bean_list = ip.parseData(json);
				// Each descriptor becomes one row followed by a 1-pixel gray divider from
				// createLine.
				for (int i = 0; i < insure_bean_list.size(); i++) {
					holder_layout
							.addView(judgeCreateViewHolder(insure_bean_list
									.get(i)));
					holder_layout.addView(createLine());
				}
			}
		};
		new Thread() {
			public void run() {
				handler.post(runnableUi);
			};
		}.start();
	}

	/** 创建一条线 */
	private View createLine() {
		View v = new View(this);
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.GRAY);
		return v;
	}

	/**
	 * 根据类型 分配 路由
	 * 
	 * @param insure_bean
	 * @return
	 */
	private LinearLayout judgeCreateViewHolder(InsureBean insure_bean) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Tags not listed below leave this empty row in place, and no input is registered for
		// them.
		int t = Integer.parseInt(insure_bean.tag);

		switch (t) {

		case 1000:// 姓名
		case 1001:
		case 1004:// 证件号码
		case 1007:// 手机号码
		case 1015:// 联系地址
		case 1013:// 邮政编码

			layout = creatEditText(insure_bean);
			break;
		case 1002:// 城市
			layout = createDoubleSpinner(insure_bean);
			break;
		case 1003:// 证件类型
			layout = createSingleSpinner(insure_bean,
					InsureBean.identifyTypeStr);
			break;
		case 1005:// 性别
			layout = createRadio(insure_bean, InsureBean.genderTypeStr);
			break;
		case 1006:// 生日
			layout = creatTimeEdit(insure_bean);
			break;
		}

		return layout;
	}

	/** 撑满剩余区域， 一个TextView 一个 Edittext */
	private LinearLayout creatEditText(InsureBean insure_bean) {
		// Both children are MATCH_PARENT with weights, so the negative leftover space is shared by
		// weight and the heavier weight ends up narrower. Label width is 1.7/5.7 ≈ 30% of the row,
		// and the edit box gets about 70%.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 4f);
		lp3.setMargins(0, 0, 5, 0);

		LinearLayout edit_linearlayout = new LinearLayout(this);
		edit_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		edit_linearlayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edit_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(0xff000000);
		text.setGravity(Gravity.RIGHT);

		int tag_int = Integer.parseInt(insure_bean.tag);
		EditText edit = new EditText(this);
		edit.setLayoutParams(lp1);

		// Trims each typed or pasted chunk. Spaces at the chunk's ends are dropped, while spaces
		// inside a multi-word paste stay.
		InputFilter ipf = new InputFilter() {
			// source 读取出来的 的值
			// start 这部分的起始坐标
			/** 这是过滤空格的filter */
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String ff = source.toString().trim();
				return ff;
			}
		};
		edit.setFilters(new InputFilter[] { ipf });
		if (tag_int == 1013) {
			// setFilters replaces the whole array, so the postal-code box keeps the 6-character
			// limit but loses the space-trimming filter.
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		switch (tag_int) {
		case 1000:// 姓名
			// Each tag reads a fixed slot of hInfo: 0, 1, 5, 10, 8 and 7 for 1000, 1001, 1004,
			// 1007, 1013 and 1015.
			edit.setText(hInfo[0]);
			break;
		case 1001:
			edit.setText(hInfo[1]);
			break;
		case 1004: // 证件号码
			edit.setText(hInfo[5]);
			break;
		case 1007:
			edit.setText(hInfo[10]);
			break;
		case 1013:// 邮政编码
			edit.setText(hInfo[8]);

			break;
		case 1015:// 联系地址
			edit.setText(hInfo[7]);
			break;
		default:
			edit.setHint(insure_bean.placeHolder);
			break;
		}

		// The placeholder text is kept as the view tag even when it was not set as the hint.
		edit.setTag(insure_bean.placeHolder);
		edit.setSingleLine();

		// 这些类型的edit要进行单独的监听
		switch (tag_int) {
		// 姓名增加 20位 限制
		case 1000:
			edit.addTextChangedListener(createTextWatcher(edit, tag_int, 20));
			break;
		// 证件号码增加20位限制
			case 1004 :
			edit.addTextChangedListener(createTextWatcher(edit, tag_int, 20));
			break;

		// 手机号码
		case 1007:
			edit.addTextChangedListener(createTextWatcher(edit, tag_int, 11));

			break;
		}
		edit_linearlayout.addView(text);
		edit_linearlayout.addView(edit);
		// The three list appends and the map entry must stay together so that index i refers to
		// the same field in every list.
		InsureBean.holderViewList.add(edit);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);

		holder_map.put(insure_bean.tag, edit);

		return edit_linearlayout;
	}

	/** 对edit赋予监听方法 同时限制输入的长度 */
	private TextWatcher createTextWatcher(final EditText editText, final int tag,
			final int maxLen) {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				/** 监听输入框的变化数值，大于指定长度 就停止输入 */

				Editable editable = editText.getText();
				// Example: maxLen 11 and a paste that leaves 13 characters with the cursor at 13.
				// The text is cut to 11 and the cursor is clamped to 11.
				int len = editable.length();

				if (len > maxLen) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, maxLen);
					// setText calls this watcher again, but the length is now maxLen, so the
					// nested call does nothing.
					editText.setText(newStr);
					editable = editText.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			/** 输入框内容改变 并且 tag 为身份证码的时候 需要改变 出生日期 以及性别 */
			@Override
			public void afterTextChanged(Editable s) {
				// Runs only for the ID-number box, at exactly 18 characters, and only when the
				// certificate-type spinner shows one particular label. It needs fields 1003, 1005
				// and 1006 to exist, or the map lookups return null.
				if (s.length() == 18 && tag == 1004) {
					Spinner sp_type = (Spinner) holder_map.get("1003");
					if (sp_type.getSelectedItem().toString().equals("\u8eab\u4efd\u8bc1")) {
						String number = s.toString();
						EditText edit_birthday = (EditText) holder_map
								.get("1006");
						StringBuffer sb = new StringBuffer(10);
						// Characters 6-9, 10-11 and 12-13 become yyyy-MM-dd. Example:
						// "XXXXXX19900307XX1X" gives 1990-03-07.
						sb.append(number.substring(6, 10));
						sb.append("-");
						sb.append(number.substring(10, 12));
						sb.append("-");
						sb.append(number.substring(12, 14));
						edit_birthday.setText(sb.toString());

						// The character at index 16 must be a digit, or parseInt throws. Odd
						// checks the first gender button and even checks the second; in the
						// example above, 1 checks the first.
						int sex_num = Integer.parseInt(number.substring(16, 17));

						RadioGroup sex_rg = (RadioGroup) holder_map
								.get("1005");
						if (sex_num % 2 == 1) {
							((RadioButton) sex_rg.getChildAt(0)).setChecked(true);
						} else {
							((RadioButton) sex_rg.getChildAt(1)).setChecked(true);
						}
					}
				}

			}
		};
		return tw;
	}

	private LinearLayout createSingleSpinner(InsureBean insure_bean,
			String[] type) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3.9f);
		lp3.setMargins(0, 0, 5, 0);

		LinearLayout spinner_linearlayout = new LinearLayout(this);
		spinner_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		spinner_linearlayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		spinner_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(android.graphics.Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		Spinner sp = new Spinner(this);
		sp.setLayoutParams(lp1);
		sp.setTag(insure_bean.placeHolder);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(
				UserInfoModifyActivity.this,
				android.R.layout.simple_spinner_item, type);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(aa);
		// 设置默认值

		String iltype = hInfo[4];
		if (iltype != null && iltype.length() > 0) {
			// Throws on non-numeric text. Stored codes 1, 3, 4, 5, 10 and 11 select positions 0 to
			// 5, and any other number selects position 0.
			int typeCode = Integer.valueOf(iltype);
			switch (typeCode) {
			case 1:
				sp.setSelection(0, true);
				break;
			case 3:
				sp.setSelection(1, true);
				break;
			case 4:
				sp.setSelection(2, true);
				break;
			case 5:
				sp.setSelection(3, true);
				break;
			case 10:
				sp.setSelection(4, true);
				break;
			case 11:
				sp.setSelection(5, true);
				break;
			default:
				sp.setSelection(0, true);
			}
		}

		spinner_linearlayout.addView(text);
		spinner_linearlayout.addView(sp);

		InsureBean.holderViewList.add(sp);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		holder_map.put(insure_bean.tag, sp);
		return spinner_linearlayout;
	}

	private LinearLayout createDoubleSpinner(InsureBean insure_bean) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3.9f);
		lp3.setMargins(0, 0, 5, 0);

		LinearLayout spinner_linearlayout = new LinearLayout(this);
		spinner_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		spinner_linearlayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		spinner_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(android.graphics.Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		LinearLayout spinner_double_linearlayout = new LinearLayout(this);
		spinner_double_linearlayout.setOrientation(LinearLayout.VERTICAL);
		spinner_double_linearlayout.setLayoutParams(lp1);
		spinner_double_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		final Spinner province = new Spinner(this);
		province.setLayoutParams(lp1);

		ArrayAdapter<String> aa = new ArrayAdapter<String>(
				UserInfoModifyActivity.this,
				android.R.layout.simple_spinner_item, InsureBean.provinceStr);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner city = new Spinner(this);
		city.setLayoutParams(lp1);
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Rebuilds the city list for the chosen province position each time the selection
				// changes, including the first selection.
				city_adapter = new ArrayAdapter<String>(
						UserInfoModifyActivity.this,
						android.R.layout.simple_spinner_item,
						InsureBean.city_arr_List.get(arg2));
				city_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				city.setAdapter(city_adapter);
				// Selects the stored city hInfo[3] when this province contains it. Otherwise
				// indexOf gives -1, which is raised to 0 so the first city is chosen.
				city.setSelection(Math.max(0, java.util.Arrays.asList(InsureBean.city_arr_List.get(arg2)).indexOf(hInfo[3])));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		province.setAdapter(aa);
		aa.notifyDataSetChanged();

		// 填充默认的东西
		String proFromInfo = hInfo[2];
		String s1 = hInfo[3];
		String[] pro = InsureBean.provinceStr;
		List<String[]> cit = InsureBean.city_arr_List;
		Map<String, String> province_id_Map = InsureBean.province_id_Map;
		Map<String, String> city_id_Map = InsureBean.city_id_Map;

		// Only the province is matched by name here. The inner loop selects city 0 when the list
		// is non-empty and then leaves both loops; the stored city is picked later by the listener
		// above.
		L1: for (int i = 0, len = pro.length; i < len; i++) {
			if (pro[i].equals(proFromInfo)) {
				province.setSelection(i, true);
				String[] citys = cit.get(i);
				for (int j = 0, lenj = citys.length; j < lenj; j++) {
					city.setSelection(j, true);
					break L1; // 加措施加标签 防止在循环里面乱循环
				}
				break;
			}
		}

		spinner_double_linearlayout.addView(province);
		spinner_double_linearlayout.addView(city);

		spinner_linearlayout.addView(text);
		spinner_linearlayout.addView(spinner_double_linearlayout);
		// The vertical container is registered instead of a single spinner, so getValue can read
		// the province and city spinners as its children 0 and 1.
		InsureBean.holderViewList.add(spinner_double_linearlayout);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);

		holder_map.put(insure_bean.tag, spinner_double_linearlayout);
		return spinner_linearlayout;
	}

	/**
	 * 根据传入的type 去动态生成单选按钮
	 * 
	 * @param insure_bean
	 *            根据传入的类型 去动态生成单选按钮
	 * 
	 * @param type
	 * @return
	 */
	private LinearLayout createRadio(InsureBean insure_bean, String[] type) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(40, 0, 40, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 4f);
		lp3.setMargins(0, 0, 5, 0);

		LinearLayout radio_linearlayout = new LinearLayout(this);
		radio_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		radio_linearlayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		radio_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(android.graphics.Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		final RadioGroup rg = new RadioGroup(this);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		rg.setFadingEdgeLength(30);
		rg.setLayoutParams(lp1);

		for (int i = 0; i < type.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(type[i]);
			rb.setCompoundDrawablePadding(40);
			rb.setTextColor(0xff000000);
			rg.addView(rb);
			// Button 0 is checked first. A later button whose 1-based position equals hInfo[6]
			// then takes over, because a RadioGroup keeps one checked child; for example, "2"
			// leaves the second button checked.
			if (i == 0 || String.valueOf(i + 1).equals(hInfo[6])) {
				rb.setChecked(true);
			}
		}

		radio_linearlayout.addView(text);
		radio_linearlayout.addView(rg);

		InsureBean.holderViewList.add(rg);

		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);

		holder_map.put(insure_bean.tag, rg);

		return radio_linearlayout;
	}

	/**
	 * 生日时加载日期控件的方法
	 * 
	 * @param insure_bean
	 */
	private LinearLayout creatTimeEdit(InsureBean insure_bean) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 4f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 8.1f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout edit_linearlayout = new LinearLayout(this);
		edit_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		edit_linearlayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edit_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(0xff000000);
		text.setGravity(Gravity.RIGHT);

		// 一个EditText 与 一个 imageview 要连在一起
		LinearLayout time_edit_linearlayout = new LinearLayout(this);
		time_edit_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		time_edit_linearlayout.setLayoutParams(lp1);
		time_edit_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		EditText edit = new EditText(this);
		edit.setLayoutParams(lp1);
		edit.setText(hInfo[9]);
		// Not focusable, so the date can only be changed through the calendar view or the
		// ID-number watcher.
		edit.setFocusable(false);
		edit.setTag(insure_bean.placeHolder);

		TextView image = new TextView(this);
		image.setLayoutParams(lp7);
		image.setBackgroundResource(R.drawable.calendar);
		image.setText("日历");

		image.setOnClickListener(date);
		// The calendar view carries its EditText as its tag, which lets the shared date listener
		// know which box to fill.
		image.setTag(edit);

		time_edit_linearlayout.addView(edit);
		time_edit_linearlayout.addView(image);

		edit_linearlayout.addView(text);
		edit_linearlayout.addView(time_edit_linearlayout);

		InsureBean.holderViewList.add(edit);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		holder_map.put(insure_bean.tag, edit);

		return edit_linearlayout;
	}

	/** 为ImageView 添加日历监听的方法 */
	private View.OnClickListener date = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			// Opens on the date captured in onCreate. The chosen date is written to the EditText
			// held in the clicked view's tag.
			new DatePickerDialog(UserInfoModifyActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						/** 监听空间改变的方法 */
						@Override
						public void onDateSet(DatePicker arg0, int year,
								int monthOfYear, int dayOfMonth) {
							// 设定日期上去
							String month;
							String day;
							// DatePicker months are 0-based, so 1 is added. Month and day are
							// padded to two digits; for example, month index 2 and day 7 give
							// "-03-07".
							monthOfYear++;
							if (monthOfYear < 10) {
								month = "0" + monthOfYear;

							} else {
								month = "" + monthOfYear;
							}
							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							} else {
								day = "" + dayOfMonth;
							}
							String reportDate = "";
							reportDate += year + "-" + month + "-" + day;
							EditText et = (EditText) v.getTag();
							et.setText(reportDate);

						}
					},
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	/** 返回上一页 */
	public void onReturn(View view) {
		// Takes a single View parameter, the signature a layout's onClick attribute requires.
		finish();
	}

	/** 跳转到联系人页面 */
	public void onContact(View view) {
		Intent intent = new Intent(this, ContactInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Lets error dialogs be requested from any thread. The dialog is built on the main thread,
	 * where this field was initialised.
	 */
	Handler responseDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(UserInfoModifyActivity.this)
					.setTitle(R.string.tips).setMessage((String) msg.obj)
					.setPositiveButton(R.string.ok, null).show();
		}
	};

	/**
	 * Code 1 with one specific message opens LoginActivity with insure_login set to true. Any
	 * other code-1 message is shown in a dialog, and all other codes are ignored.
	 */
	@Override
	public void handleResopnseCodeErr(int errCode, String errMsg) {
		if (errCode == 1 && errMsg.equals("\u7528\u6237\u540d\u5df2\u5b58\u5728")) {
			Log.d("\u7528\u6237\u540d\u5df2\u5b58\u5728", "\u7528\u6237\u540d\u5df2\u5b58\u5728");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("insure_login", true);
			startActivity(intent);
		} else if (errCode == 1) {
			Message msg = new Message();
			msg.obj = errMsg;
			responseDialogHandler.sendMessage(msg);
		}
	}

	/**
	 * Shows the given tips text as a long toast; the view argument is not used.
	 */
	public void onTitleBtn(View view, String errTips) {
		Toast.makeText(this, errTips, Toast.LENGTH_LONG).show();
	}

}
