/*
 * Builds a form for adding a related person (mode 0) or editing the selected one (mode 1) from
 * field descriptions in an asset JSON, then submits it to the server. onCreate picks the mode and
 * bean and loads the city lists. init clears the static InsureBean lists, wires the WebView bridge
 * and queues reqHolder, which creates one row per field and records each input view, its tag and
 * its request name in three parallel static lists. On confirm, getValue turns each recorded view
 * into a "name=value&" fragment, and the joined string is passed to checkUserInputFunc in a local
 * HTML page. That page can call back through checkInput (which shows an alert) or through (which
 * submits), and succeed sends the string with a NetTask whose response either shows a closing
 * success dialog or goes to handleResopnseCodeErr.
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
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.bean.InsuredBean;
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
 * 修改关系人信息 或 新增关系人 修改类(有别于显示类)
 */
public class InsuredPersonInfoModifyActivity extends BaseActivity {

	/**
	 * Joined "name=value&" fragments from the last confirm click; every fragment ends with "&", so
	 * succeed can append CUSTID directly. Null until the button is first pressed.
	 */
	private StringBuffer holder_strB;// 承保人信息字符串
	/**
	 * Request body built in succeed: the form fragments followed by CUSTID and the method name.
	 */
	private StringBuffer params_sb;
	private LinearLayout holder_layout;// 投保人子布局容器
	/**
	 * Hosts the local check page, which receives the form string and can call back into the two
	 * bridge objects registered in init.
	 */
	private WebView webView;

	/**
	 * Bean supplying prefilled values: a fresh bean in add mode, or the one stored under
	 * SELECTED_INSURED in edit mode.
	 */
	public InsuredBean insuredInfo = null;

	/**
	 * Intent extra key for the mode: 0 adds, 1 edits.
	 */
	public static final String ANDORMODIFY = "ANDORMODIFY";
	public int andOrModify = -1;
	/**
	 * Tag to input view for the rows built so far; the ID-number watcher uses it to reach the type
	 * spinner (1003), the birthday field (1006) and the gender group (1005).
	 */
	private Map<String, View> insured_map;
	/**
	 * Captured once in onCreate and used as the date picker's starting date.
	 */
	Calendar calendar;
	private ArrayAdapter<String> city_adapter;
	/**
	 * Created during construction on the UI thread, so success() runs there even when the network
	 * callback does not.
	 */
	Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			success("修改成功！");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcontactinfo);

		// The default of 0 means an intent without this extra opens the add form.
		andOrModify = getIntent().getIntExtra(ANDORMODIFY, 0);
		TextView titleView = (TextView) findViewById(R.id.tv_userinfo_title);
		if (andOrModify == 0) {
			insuredInfo = new InsuredBean();
			titleView.setText("新增关系人");
		} else if (andOrModify == 1) {
			// Edit mode reads the bean the caller stored in Constants under this key before
			// starting the activity.
			insuredInfo = (InsuredBean) Constants.get("SELECTED_INSURED");
			titleView.setText(insuredInfo.getInsuredName());
		}
		calendar = Calendar.getInstance();
		insured_map = new HashMap<String, View>();
		// City lists must exist before the rows are built, because the province spinner's listener
		// indexes InsureBean.city_arr_List.
		readCity("citySelectResp.json");

		init();

	}

	/**
	 * These lists are static on InsureBean and outlive this activity, so they are emptied before
	 * new rows register. Otherwise views from an earlier screen would also be read on confirm.
	 */
	private void clearInsureList() {
		InsureBean.insuredViewList.clear();
		InsureBean.insuredTagList.clear();
		InsureBean.insuredNameList.clear();

		InsureBean.holderViewList.clear();
		InsureBean.holderTagList.clear();
		InsureBean.holderNameList.clear();
	}

	/**
	 * Shows msg with one button that closes the activity; reached through successHandler after the
	 * server accepts the save.
	 */
	public void success(String msg) {
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						InsuredPersonInfoModifyActivity.this.finish();
					}

				}).show();
	}

	public void success(String msg, boolean b) {
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						InsuredPersonInfoModifyActivity.this.finish();
					}

				}).show();
	}

	private void init() {

		clearInsureList();

		holder_layout = (LinearLayout) findViewById(R.id.layout_contactinfodetail_add);// 投保人layout挂载点
		webView = (WebView) findViewById(R.id.webView_addinfo_js);
		Button bt_confirm = (Button) findViewById(R.id.bt_contactinfo_addnew);
		// JavaScript must be enabled before the page loads so the page can call the bridge objects
		// added next.
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposed to the page as checkInput; check(text) passes the page's message to showAlert
		// without closing the screen.
		webView.addJavascriptInterface(new Object() {
			public void check(String text) {
				showAlert(text);
			}
		}, "checkInput");
		// Exposed as through; succeed() reads holder_strB, so it depends on a confirm click having
		// built that string first.
		webView.addJavascriptInterface(new Object() {
			public void succeed() {

				// 保存客户信息
				params_sb = new StringBuffer();
				params_sb.append(holder_strB);
				// holder_strB already ends with "&", so "NAME=x&" becomes
				// "NAME=x&CUSTID=<id>&method=addOrModifyInsuredInfo".
				params_sb.append("CUSTID=");
				params_sb.append(Constants.CUSTID);
				params_sb.append("&");
				params_sb.append("method=");
				params_sb.append("addOrModifyInsuredInfo");
				String params = params_sb.toString();

				NetTask referTask2 = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_USERINFO_MODIFY_ID),
						params, "Customer") {
					protected void onResponse(NetTask task, Object result) {
						// 保存用户信息响应
						if ("".equals(task.retCode) || "0".equals(task.retCode)) {
							InsuredPersonInfoModifyActivity.this.successHandler.sendEmptyMessage(0);
						} else {
							// Other codes are parsed as integers and handed to
							// handleResopnseCodeErr together with the server message.
							InsuredPersonInfoModifyActivity.this.handleResopnseCodeErr(Integer.valueOf(task.retCode), task.retMsg);
						}
					}
				};
				sendTask(referTask2, true);
			}
		}, "through");

		webView.loadUrl("file:///android_asset/checkOutUser.html");

		bt_confirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Rebuilt on every click so that a retry does not append to the previous attempt.
				holder_strB = new StringBuffer();

				int length = InsureBean.holderViewList.size();
				// Walks the three parallel lists by index. Their order is the order in which rows
				// were created, and that fixes the field order in the request.
				for (int i = 0; i < length; i++) {
					View view = (View) InsureBean.holderViewList.get(i);
					String tag = (String) InsureBean.holderTagList.get(i);
					String name = (String) InsureBean.holderNameList.get(i);
					String value = getValue(view, tag, name);
					// "on_buck" is the marker getValue returns after showing a validation alert;
					// the click stops here and nothing reaches the page.
					if (value.equals("on_buck")) {
						return;
					}
					holder_strB.append(value);
				}

				// Only edit mode adds INSURED_ID, taken from the bean loaded in onCreate.
				if (andOrModify == 1) {
					holder_strB.append("INSURED_ID=" + insuredInfo.getInsuredID() + "&");
				}

				// 转义后放入JS字符串字面量
				String jsArg = holder_strB.toString().replace("\\", "\\\\").replace("'", "\\'");
				// The argument was escaped just above, backslashes first, so the backslashes added
				// before quotes are not doubled again; a value containing it's arrives inside the
				// quotes as it\'s.
				webView.loadUrl("javascript:checkUserInputFunc('" + jsArg + "')");

			}

		});
		// Rows are built after the listeners are wired. reqHolder posts the work, so the rows
		// appear only after onCreate returns.
		reqHolder("ADDCONTACTINFO.json", 0);
	}

	// 从资源文件中读取城市列表
	private void readCity(String json) {
		String fileName = json;
		String res = "";
		// Reads the whole asset with one read sized by available(). On any failure res stays ""
		// and that empty string is still passed to the parser.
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
		InsureCityProtocol ip = new InsureCityProtocol();
		// Stored statically; the province spinner's listener picks the city array found at the
		// selected province's index.
		InsureBean.city_arr_List = ip.parseData(res);
	}

	// 从资源文件中读取json字符串文件
	private String readJson(String json) {
		String fileName = json;
		String res = "";
		InputStream in = null;
		// Uses the same single-read approach as readCity, but also closes the stream in the catch
		// block and returns "" on failure.
		try {
			in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * Validation alert that also empties the given field when OK is pressed, so the rejected input
	 * has to be typed again.
	 */
	public void showAlert(String text, final TextView v) {
		try {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(text)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							v.setText("");
						}

					}).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns one recorded view into a request fragment "name=value&", chosen by its numeric tag, or
	 * returns "on_buck" after showing an alert when validation fails. Tags not handled below
	 * return "" and add nothing; a non-numeric tag throws NumberFormatException.
	 */
	private String getValue(View v, String tag, String name) {
		int t = Integer.parseInt(tag);
		String s = "";
		// 投保人
		if (t == 1000 || t == 1001 || t == 1004 || t == 1006 || t == 1007 || t == 1008
				|| t == 1011 || t == 2000 || t == 1013 || t == 1015)
		// EditText
		{
			EditText e = (EditText) v;
			String edit_value = e.getText().toString().trim();
			if (t == 1000) {
				edit_value = edit_value.trim();
				if (edit_value.equals("") || edit_value == null) {
					showAlert("姓名不能为空", e);
					return "on_buck";
				}
			}
			if (t == 1004) {
				edit_value = edit_value.trim();
				if (edit_value.equals("") || edit_value == null) {
					showAlert("证件号码不能为空", e);
					return "on_buck";
				}
			}
			if (t == 1015) {
				int length = edit_value.replaceAll("[^\\x00-\\xff]", "**").length();// 中文计2位
				// Characters outside 0x00–0xFF are replaced by two asterisks before counting. So
				// 25 Chinese characters plus 10 digits measure 60 and pass, while 31 Chinese
				// characters measure 62 and fail.
				if (length > 60) {
					showAlert("联系地址中文只能输入30位,字母数字可输入60位", e);
					return "on_buck";
				}
			}

			StringBuffer strB = new StringBuffer();
			strB.append(name);
			strB.append("=");
			// Only free-text values are URI-encoded; the spinner and radio values below are
			// appended unchanged.
			strB.append(Uri.encode(edit_value));
			strB.append("&");
			s = strB.toString();
		}
		else if (t == 1003 || t == 1009)
		// 仅一个spinner
		{
			Spinner sp = (Spinner) v;
			StringBuffer strB = new StringBuffer();
			strB.append(name);
			strB.append("=");
			// Spinner text is translated to its code through InsureBean.text_id_Map; a text
			// missing from the map appends the string "null".
			String id = InsureBean.text_id_Map.get(sp.getSelectedItem().toString());
			strB.append(id);
			strB.append("&");
			s = strB.toString();
		} else if (t == 1010) {
			Spinner sp = (Spinner) v;
			StringBuffer strB = new StringBuffer();
			strB.append(name);
			strB.append("=");
			// Tag 1010 sends the displayed text itself rather than a code.
			String id = sp.getSelectedItem().toString();
			strB.append(id);
			strB.append("&");
			s = strB.toString();
		} else if (t == 1005 || t == 1018)
		// 仅两个单选按钮的RadioGroup
		{
			StringBuffer strB = new StringBuffer();
			RadioGroup rg = (RadioGroup) v;
			// Only the first two buttons are read. If the first is unchecked, the second's text is
			// used whether or not that button is checked.
			RadioButton rb0 = (RadioButton) rg.getChildAt(0);
			RadioButton rb1 = (RadioButton) rg.getChildAt(1);
			String radioStr = "";
			if (rb0.isChecked()) {
				radioStr = rb0.getText().toString();
			} else {
				radioStr = rb1.getText().toString();
			}
			strB.append(name);
			strB.append("=");
			if (t == 1018) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("是", "Y");
				map.put("否", "N");
				// Tag 1018 sends Y for 是 and N for 否.
				strB.append(map.get(radioStr));
			} else {
				// Tag 1005 maps the button text to its code through text_id_Map.
				String id = InsureBean.text_id_Map.get(radioStr);
				strB.append(id);
			}
			strB.append("&");
			s = strB.toString();
		} else if (t == 1002)
		// 两个嵌套的spinner,目前仅支持省市
		{
			// v is the vertical layout registered by createDoubleSpinner, with the province
			// spinner at index 0 and the city spinner at index 1.
			LinearLayout l = (LinearLayout) v;
			Spinner province = (Spinner) l.getChildAt(0);
			Spinner city = (Spinner) l.getChildAt(1);

			// name carries four request keys joined by "&": province name, province id, city name,
			// city id. For name "P&PI&C&CI" the result is
			// "P=<province>&PI=<id>&C=<city>&CI=<id>&".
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
			// 关系人与投保人关系,默认为“本人”供接口使用
		} else if (t == 1016) {
			// Key and value are fixed here; name is not used.
			StringBuffer strB = new StringBuffer();
			strB.append("INSURED_RELATIONSHIPCODE=");
			strB.append("1");
			strB.append("&");
			s = strB.toString();
		}
		return s;
	}

	/*
	 * 显示空值提示
	 */
	private void IsEmptyAlert(View v) {
		// Views built by the create methods carry their placeholder text as tag, and that text is
		// what this shows.
		String placeholder = (String) v.getTag();
		showAlert(placeholder);
	}

	/**
	 * Created on the UI thread at construction; reqHolder posts the row building to it.
	 */
	Handler handler = new Handler();

	/*
	 * 请求JSON
	 */
	private void reqHolder(String read_json, int json_type) {
		final String json_file = read_json;
		// Reading the asset, parsing and adding views all run inside this Runnable on the
		// handler's thread. The background thread below only posts it.
		Runnable runnableUi = new Runnable() {
			@Override
			public void run() {

				String json = readJson(json_file);
				InsureProtocol ip = new InsureProtocol();
				List<InsureBean> insure_bean_list = ip.parseData(json);
				for (int i = 0; i < insure_bean_list.size(); i++) {
					// Each field becomes one row followed by a one-pixel divider, in JSON order,
					// which is also the order of the holder lists.
					holder_layout.addView(judgeCreateViewHolder(insure_bean_list.get(i)));
					holder_layout.addView(createLine());
				}
				System.out.println("");
			}

		};

		new Thread() {
			@Override
			public void run() {
				handler.post(runnableUi);
			}
		}.start();
	}

	/*
	 * 创建分隔线
	 */
	private View createLine() {
		View v = new View(this);
		// Full width, one pixel tall, gray.
		v.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
		v.setBackgroundColor(Color.GRAY);
		return v;
	}

	/*
	 * 根据InsureBean 判断生成不同view
	 */
	private LinearLayout judgeCreateViewHolder(InsureBean insure_bean) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// The tag picks the row type. Any tag not listed keeps the empty layout made above and
		// registers nothing, so it adds nothing to the submitted string.
		int t = Integer.parseInt(insure_bean.tag);
		if (t == 1000 || t == 1001 || t == 1004 || t == 1007 || t == 1015 || t == 1013)
		{
			layout = creatEditText(insure_bean);
		} else if (t == 1002)
		{
			layout = createDoubleSpinner(insure_bean);
		} else if (t == 1003)
		{
			layout = createSingleSpinner(insure_bean, InsureBean.identifyTypeStr);
		} else if (t == 1009)
		{
			layout = createSingleSpinner(insure_bean, InsureBean.relationShipTypeStr);
		} else if (t == 1005)
		{
			layout = createRadio(insure_bean, InsureBean.genderTypeStr);
		} else if (t == 1006)
		{
			layout = creatTimeEdit(insure_bean);
		}

		return layout;
	}

	/*
	 * EditText
	 */
	private LinearLayout creatEditText(InsureBean insure_bean) {

		// With FILL_PARENT widths the weights act inversely, so the 1.7-weight field gets more
		// width than the 4.0-weight label.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 4.0f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout edit_linearlayout = new LinearLayout(this);
		edit_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		edit_linearlayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		edit_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		int tag_int = Integer.parseInt(insure_bean.tag);

		EditText edit = new EditText(this);
		edit.setLayoutParams(lp1);
		// Trims each inserted chunk, so leading and trailing spaces in typed or pasted text are
		// dropped.
		edit.setFilters(new InputFilter[] {
			new InputFilter()
			{
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
						int dstart, int dend)
				{
					return source.toString().trim();
				}
			}
		});

		if (tag_int == 1013)
		{
			// setFilters replaces the trim filter, so the postal code field keeps only the
			// six-character limit and numeric input.
			edit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(6)
			});
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// Prefill from the bean; in add mode the bean is new, so these getters supply its initial
		// values.
		switch (tag_int) {
		case 1000:
			edit.setText(insuredInfo.getInsuredName());
			break;
		case 1001:
			edit.setText(insuredInfo.getInsuredEmail());
			break;
		case 1004:
			edit.setText(insuredInfo.getInsuredIdentityNum());
			break;
		case 1007:
			edit.setText(insuredInfo.getInsuredMobile());
			break;
		case 1015:
			edit.setText(insuredInfo.getInsuredAddress());
			break;
		case 1013:
			edit.setText(insuredInfo.getPostalCode());
			break;
		default:
			break;
		}

		// The placeholder is kept as tag for IsEmptyAlert.
		edit.setTag(insure_bean.placeHolder);
		edit.setSingleLine();

		// Length caps are 20 for name and ID number and 11 for mobile; the ID-number watcher also
		// fills birthday and gender.
		switch (tag_int) {
		case 1000:
			edit.addTextChangedListener(this.createTextWatcher(edit, tag_int, 20));
			break;

		case 1004:
			edit.addTextChangedListener(this.createTextWatcher(edit, tag_int, 20));
			break;

		case 1007:
			edit.addTextChangedListener(this.createTextWatcher(edit, tag_int, 11));
			break;
		}
		edit_linearlayout.addView(text);
		edit_linearlayout.addView(edit);
		edit_linearlayout.setPadding(0, 5, 0, 5);

		// The three static lists must stay index-aligned, because the confirm loop reads view, tag
		// and name at the same index.
		InsureBean.holderViewList.add(edit);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		insured_map.put(insure_bean.tag, edit);

		return edit_linearlayout;
	}

	/*
	 * 创建TextWatcher 实现字数限制
	 * 
	 * @param maxLen 最大输入字数
	 */
	private TextWatcher createTextWatcher(final EditText editText, final int tag, final int maxLen) {
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

				Editable editable = editText.getText();
				int len = editable.length();
				// Cuts overlong text to maxLen and keeps the cursor within it; pasting 25
				// characters into the name field keeps the first 20. The setText call fires this
				// watcher again, but the text then fits, so it does not loop.
				if (len > maxLen) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串
					String newStr = str.substring(0, maxLen);
					editText.setText(newStr);
					editable = editText.getText();
					//新字符串的长度
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 当输入身份证的类型为身份证,且身份证号码编辑框输入字符数到达18
				if (s.length() == 18 && tag == 1004) {
					// Relies on the type spinner (1003), the birthday field (1006) and the gender
					// group (1005) having been registered in insured_map by rows built earlier.
					Spinner sp_type = (Spinner) insured_map.get("1003");
					if (sp_type.getSelectedItem().toString().equals("身份证")) {
						String number = s.toString();
						// 解析身份证号码中的生日信息
						EditText edit_birthday = (EditText) insured_map.get("1006");
						StringBuffer sb = new StringBuffer(10);
						// Characters at indexes 6–13 hold the birth date (6–9 year, 10–11 month,
						// 12–13 day), which is written out as YYYY-MM-DD.
						sb.append(number.substring(6, 10));
						sb.append("-");
						sb.append(number.substring(10, 12));
						sb.append("-");
						sb.append(number.substring(12, 14));
						edit_birthday.setText(sb.toString());
						// 解析身份证号码中的性别信息
						int sex_num = Integer.parseInt(number.substring(16, 17));
						RadioGroup sex_rg = (RadioGroup) insured_map.get("1005");
						// An odd 17th character checks the first gender button; an even one checks
						// the second.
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

	/*
	 * 创建单Spinner 布局
	 */
	private LinearLayout createSingleSpinner(InsureBean insure_bean, String[] type) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3.9f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout spinner_linearlayout = new LinearLayout(this);
		spinner_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		spinner_linearlayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		spinner_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		Spinner sp = new Spinner(this);
		sp.setLayoutParams(lp1);
		sp.setTag(insure_bean.placeHolder);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, type);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(aa);
		// 与被保险人关系单元默认值判断
		if (insure_bean.tag.equals("1009")) {
			String rela = insuredInfo.getRelationship();
			// A missing relationship defaults to code 9. Codes 9–13 select items 0–4 in order, any
			// other code selects item 0, and a non-numeric code throws.
			if (rela == null || rela.trim().length() == 0) {
				rela = "9";
			}
			int relationFlag = Integer.valueOf(rela);// 取到关系类别值
			switch (relationFlag) {// 进行判断
				case 9:
					sp.setSelection(0, true);
					break;
				case 10:
					sp.setSelection(1, true);
					break;
				case 11:
					sp.setSelection(2, true);
					break;
				case 12:
					sp.setSelection(3, true);
					break;
				case 13:
					sp.setSelection(4, true);
					break;
				default:
					sp.setSelection(0, true);
					break;
			}
		} else if (insure_bean.tag.equals("1003")) {// 如果是证件类别
			String iltype = insuredInfo.getInsuredIdentityType();
			// Identity type codes 1, 3, 4, 5, 10 and 11 map to items 0–5 and other codes pick item
			// 0. An empty or null code leaves the spinner's default selection.
			if (iltype != null && iltype.length() > 0) {
				int i1 = Integer.valueOf(iltype);
				switch (i1) {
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
						break;
				}
			}
		}
		spinner_linearlayout.addView(text);
		spinner_linearlayout.addView(sp);
		spinner_linearlayout.setPadding(0, 5, 0, 5);

		InsureBean.holderViewList.add(sp);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		insured_map.put(insure_bean.tag, sp);

		return spinner_linearlayout;
	}

	/*
	 * 创建双Spinner 布局
	 */
	private LinearLayout createDoubleSpinner(InsureBean insure_bean) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3.9f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout spinner_linearlayout = new LinearLayout(this);
		spinner_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		spinner_linearlayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		spinner_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		LinearLayout spinner_double_linearlayout = new LinearLayout(this);
		spinner_double_linearlayout.setOrientation(LinearLayout.VERTICAL);
		spinner_double_linearlayout.setLayoutParams(lp1);
		spinner_double_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		Spinner province = new Spinner(this);
		province.setLayoutParams(lp1);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, InsureBean.provinceStr);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner city = new Spinner(this);
		city.setLayoutParams(lp1);
		// Each province choice swaps in that province's city array and preselects the bean's city.
		// id_city_Map turns the region code into a city name, indexOf finds it, and Math.max turns
		// a miss (-1) into the first city.
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				city_adapter = new ArrayAdapter<String>(InsuredPersonInfoModifyActivity.this,
						android.R.layout.simple_spinner_item,
						(String[]) InsureBean.city_arr_List.get(arg2));
				city_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				city.setAdapter(city_adapter);
				city.setSelection(Math.max(0, java.util.Arrays.asList(InsureBean.city_arr_List.get(arg2)).indexOf(InsureBean.id_city_Map.get(insuredInfo.getInsuredRegioncode()))));

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		province.setAdapter(aa);
		aa.notifyDataSetChanged();

		// 新增或编辑省市 默认值省市区
		String proFromInfo = insuredInfo.getInsuredProvcode();
		insuredInfo.getInsuredRegioncode();

		String[] pro = InsureBean.provinceStr;
		List<String[]> cit = InsureBean.city_arr_List;
		Map<String, String> province_id_Map, city_id_Map;// 缓存省市
		province_id_Map = InsureBean.province_id_Map;
		city_id_Map = InsureBean.city_id_Map;
		int len = pro.length;
		// Preselects the province whose name id_province_Map gives for the bean's province code.
		// The inner loop selects the first city when the province has any, then both loops stop;
		// with no match nothing is selected here and the first province shows.
		for (int i = 0; i < len; i++) {
			if (pro[i].equals(InsureBean.id_province_Map.get(proFromInfo))) {
				province.setSelection(i, true);
				String[] citys = cit.get(i);
				for (int j = 0, lenj = citys.length; j < lenj; j++) {
					city.setSelection(j, true);
					break;
				}
				break;
			}
		}

		spinner_double_linearlayout.addView(province);
		spinner_double_linearlayout.addView(city);

		spinner_linearlayout.addView(text);
		spinner_linearlayout.addView(spinner_double_linearlayout);
		spinner_linearlayout.setPadding(0, 5, 0, 5);

		// The inner vertical layout, not the row, is registered, because getValue reads its two
		// children.
		InsureBean.holderViewList.add(spinner_double_linearlayout);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		insured_map.put(insure_bean.tag, spinner_double_linearlayout);

		return spinner_linearlayout;
	}

	/*
	 * 创建 RadioGroup 布局
	 */
	private LinearLayout createRadio(InsureBean insure_bean, String[] type) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(40, 0, 40, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 4.0f);
		lp3.setMargins(0, 0, 5, 0);

		LinearLayout radio_linearlayout = new LinearLayout(this);
		radio_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		radio_linearlayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		radio_linearlayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		RadioGroup rg = new RadioGroup(this);

		rg.setOrientation(LinearLayout.HORIZONTAL);
		rg.setFadingEdgeLength(30);
		rg.setLayoutParams(lp1);
		for (int i = 0; i < type.length; i++)// 添加单选按钮
		{
			RadioButton rb = new RadioButton(this);
			rb.setText(type[i]);
			rb.setCompoundDrawablePadding(40);
			rb.setTextColor(Color.BLACK);
			rg.addView(rb);

			// 选择性别
			if (insuredInfo.getInsuredGender() != null
					&& !"".equals(insuredInfo.getInsuredGender())
					&& i == Integer.valueOf(insuredInfo.getInsuredGender()) - 1) {
				// A stored gender code g checks button g-1, and the first button is checked too
				// when it is not that one. Since the group keeps one checked button, the later
				// check wins, so code 2 ends with the second button selected.
				rb.setChecked(true);
			} else if (i == 0) {
				rb.setChecked(true);
			}
		}
		radio_linearlayout.addView(text);
		radio_linearlayout.addView(rg);
		radio_linearlayout.setPadding(0, 5, 0, 5);

		InsureBean.holderViewList.add(rg);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		insured_map.put(insure_bean.tag, rg);

		return radio_linearlayout;
	}

	/*
	 * 创建时间编辑框
	 */
	private LinearLayout creatTimeEdit(InsureBean insure_bean) {
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.7f);
		lp1.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 4.0f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 8.1f);
		lp3.setMargins(0, 0, 5, 0);
		LinearLayout edit_linearlayout = new LinearLayout(this);
		edit_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		edit_linearlayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		edit_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView text = new TextView(this);
		text.setLayoutParams(lp3);
		text.setText(insure_bean.label);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.RIGHT);

		LinearLayout time_edit_linearlayout = new LinearLayout(this);
		time_edit_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		time_edit_linearlayout.setLayoutParams(lp1);
		time_edit_linearlayout.setGravity(Gravity.CENTER_VERTICAL);

		EditText edit = new EditText(this);
		edit.setLayoutParams(lp1);
		edit.setText(insuredInfo.getInsuredBirth());
		// Not focusable, so the date can only be entered through the calendar picker.
		edit.setFocusable(false);
		edit.setTag(insure_bean.placeHolder);

		TextView image = new TextView(this);
		image.setLayoutParams(lp7);
		image.setBackgroundResource(R.drawable.calendar);
		image.setText("日历");
		image.setOnClickListener(date);
		// The calendar view carries its EditText as tag, and the shared date listener reads it
		// back to know which field to fill.
		image.setTag(edit);

		time_edit_linearlayout.addView(edit);
		time_edit_linearlayout.addView(image);

		edit_linearlayout.addView(text);
		edit_linearlayout.addView(time_edit_linearlayout);
		edit_linearlayout.setPadding(0, 5, 0, 5);

		InsureBean.holderViewList.add(edit);
		InsureBean.holderTagList.add(insure_bean.tag);
		InsureBean.holderNameList.add(insure_bean.name);
		insured_map.put(insure_bean.tag, edit);
		return edit_linearlayout;
	}

	private View.OnClickListener date = new View.OnClickListener() {
		public void onClick(final View v) {
			// Opens at the date captured in onCreate, not at the field's current value.
			new DatePickerDialog(InsuredPersonInfoModifyActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							String month, day;
							int mon = monthOfYear + 1;
							// monthOfYear is zero-based, so below 9 means the shown month is below
							// 10 and gets a leading zero; monthOfYear 2 becomes 03 and day 7
							// becomes 07.
							if (monthOfYear < 9)
								month = "0" + mon;
							else
								month = new StringBuilder().append(mon).toString();
							if (dayOfMonth < 10)
								day = "0" + dayOfMonth;
							else
								day = new StringBuilder().append(dayOfMonth).toString();
							String reportDate = "";
							reportDate += new StringBuilder().append(year).append("-")
									.append(month).append("-").append(day).toString();
							EditText et = (EditText) v.getTag();
							et.setText(reportDate);
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	/**
	 * Closes the screen without saving.
	 */
	public void onReturn(View view) {
		finish();
	}

	/**
	 * Opens the member center and closes this screen.
	 */
	public void onUser(View view) {// 会员中心
		startActivity(new Intent(this, UserInfoActivity.class));
		finish();
	}

	boolean threeisEmpty = false;
	boolean fourisEmpty = false;

	/**
	 * Shows msg.obj in a dialog on the UI thread that created this handler.
	 */
	Handler responseDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(InsuredPersonInfoModifyActivity.this)
					.setTitle(R.string.tips).setMessage((String) msg.obj)
					.setPositiveButton(R.string.ok, null).show();
		}

	};

	@Override
	public void handleResopnseCodeErr(int errCode, String errMsg) {
		// Code 1 with the exact message 用户名已存在 opens LoginActivity with insure_login set, and this
		// screen stays open. Other code-1 messages go to a dialog through responseDialogHandler,
		// and any other code shows nothing.
		if (errCode == 1 && errMsg.equals("用户名已存在")) {
			Log.d("用户名已存在", "用户名已存在");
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
	 * Shows errTips as a long toast.
	 */
	public void onTitleBtn(View view, String errTips) {
		Toast.makeText(this, errTips, Toast.LENGTH_LONG).show();
	}

}
