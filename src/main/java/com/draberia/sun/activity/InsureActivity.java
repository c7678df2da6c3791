/*
 * Multi-step insurance purchase on a ViewFlipper: holder form, insured form, confirmation, then
 * order and payment. onCreate clears InsureBean's static field lists and starts a chain of
 * requests in which each reply triggers the next: cities, occupations, the form definition, then
 * customer data when isQuick. The form needs the city and occupation lists before it can be built.
 * Each form field is created from a server definition and recorded in parallel view, tag and name
 * lists, and collect later reads these back into a query string. The confirm, save-order and pay
 * steps each send a request, and each reply moves the flipper on.
 */
package com.draberia.sun.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 投保: 投保人信息 -> 被保人信息 -> 确认投保信息 -> 订单提交及支付.
 * extras: pro_info 产品的投保参数, isQuick 客户资料完整(投保人各项填入客户资料)
 */
public class InsureActivity extends BaseActivity {
	/** 支付插件返回支付结果的requestCode */
	public static final int PAY_REQUEST = 1001;

	/**
	 * Query-string parameters of the product from the launching intent. They are the body of the
	 * form request and the tail of the submit parameters.
	 */
	private String pro_info;
	private boolean isQuick;
	private ViewFlipper viewFlipper;
	private LinearLayout holder_layout, insured_layout, ensure_layout, order_layout;
	private TextView saved_info;
	/**
	 * The holder part of the submit parameters. It is captured when leaving page one, so submit
	 * can join it with the insured part.
	 */
	private String holder_str;// 投保人信息字符串
	/**
	 * The third group of the confirmation reply, kept so the order page can show the same rows
	 * after saving.
	 */
	private List<String[]> base_list;// 订单基本信息
	/**
	 * Index k holds level k's options, split into one array per option of the level above in that
	 * level's order. Level 0 has a single array.
	 */
	private ArrayList<ArrayList<String[]>> workTypeList;// 四级职业

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insure_activity);
		pro_info = getIntent().getStringExtra("pro_info");
		isQuick = getIntent().getBooleanExtra("isQuick", false);

		((TextView) findViewById(R.id.product_title_tv)).setText(ProductListBean.Title);
		if (ProductListBean.Price != null) {
			((TextView) findViewById(R.id.insure_product)).setText("保费：" + ProductListBean.Price + "元");
		}
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		holder_layout = (LinearLayout) findViewById(R.id.l_holder);
		insured_layout = (LinearLayout) findViewById(R.id.l_insured);
		ensure_layout = (LinearLayout) findViewById(R.id.layout_ensure_info);
		order_layout = (LinearLayout) findViewById(R.id.layout_order_info_after_pay);
		saved_info = (TextView) findViewById(R.id.saved_info);
		int[] buttons = {R.id.insure_back, R.id.btn_insure_fill_next, R.id.btn_insure_fill_previous,
				R.id.btn_insure_submit, R.id.btn_ensure_fill_previous, R.id.btn_ensure_submit, R.id.btn_insure_pay1};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(clickListener);
		}

		// These static lists outlive the activity. Clearing them first keeps view i, tag i and
		// name i pointing at this form's fields.
		InsureBean.holderViewList.clear();
		InsureBean.holderTagList.clear();
		InsureBean.holderNameList.clear();
		InsureBean.insuredViewList.clear();
		InsureBean.insuredTagList.clear();
		InsureBean.insuredNameList.clear();
		getCity();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.insure_back:
				finish();
				break;
			case R.id.btn_insure_fill_next:
				// A null result means getValue has already shown an alert, so the flipper stays on
				// the holder page.
				holder_str = collect(InsureBean.holderViewList, InsureBean.holderTagList, InsureBean.holderNameList);
				if (holder_str != null) {
					viewFlipper.showNext();
				}
				break;
			case R.id.btn_insure_fill_previous:
			case R.id.btn_ensure_fill_previous:
				viewFlipper.showPrevious();
				break;
			case R.id.btn_insure_submit:
				submit();
				break;
			case R.id.btn_ensure_submit:
				saveOrder();
				break;
			case R.id.btn_insure_pay1:
				pay();
				break;
			default:
				break;
			}
		}
	};

	/** 依次请求 投保城市 -> 职业 -> 投保单 (-> 客户资料) */
	private void getCity() {
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_INSURE_CITY_ID), "", "InsureCity") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				InsureBean.city_arr_List = (List<String[]>) result;
				// The occupation request waits for the city reply, because createCity reads
				// city_arr_List while the form is built.
				getWorkType();
			}
		});
	}

	private void getWorkType() {
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CUSTOMERWORKTYPE_ID), "",
				"CustomerWorkType") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				workTypeList = (ArrayList<ArrayList<String[]>>) result;
				getForm();
			}
		});
	}

	private void getForm() {
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_INSURE_ID), pro_info, "InsureInput") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				for (InsureBean bean : (List<InsureBean>) result) {
					addField(bean);
				}
				// Customer data is fetched only after the fields exist, because fillHolder writes
				// into the views that this reply created.
				if (isQuick) {
					getHolderInfo();
				}
			}
		});
	}

	private void getHolderInfo() {
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CUSTOMERINFOPROTOCOL_ID),
				"method=getCustInfoById&CUSTID=" + Constants.CUSTID, "Customer") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				fillHolder((HolderBean) result);
			}
		});
	}

	/** 提交投保信息, 显示确认页 */
	private void submit() {
		String insured_str = collect(InsureBean.insuredViewList, InsureBean.insuredTagList, InsureBean.insuredNameList);
		if (insured_str == null) {
			return;
		}
		// Each collected field ends with '&', so holder and insured parts join directly. pro_info
		// and CUSTID follow the last field.
		String params = holder_str + insured_str + pro_info + "&CUSTID=" + Constants.CUSTID;
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_INSURE_INFO_ENSURE_ID), params,
				"InsureInfoEnsure") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				List<List<String[]>> info = (List<List<String[]>>) result;
				// Reply groups match titles by position: 0 insured, 1 holder, 2 basic info, 3
				// family members. Empty groups get no heading. The reply must hold at least three
				// groups, because group 2 is read afterward.
				String[] titles = {"被保人信息", "投保人信息", "基本信息", "家庭成员信息"};
				ensure_layout.removeAllViews();
				for (int i = 0; i < info.size(); i++) {
					if (info.get(i).size() > 0) {
						addRows(ensure_layout, titles[i], info.get(i));
					}
				}
				base_list = info.get(2);
				viewFlipper.showNext();
			}
		});
	}

	/** 订单入库, 显示支付页 */
	private void saveOrder() {
		// ORDER_STR, ORDER_NO and TOTAL_PREMIUM are static InsureBean values that this activity
		// only reads. They must be set before these requests run.
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_INSURE_POLICY_INVENTORY_ID),
				InsureBean.ORDER_STR + "CUSTID=" + Constants.CUSTID, "InsurePolicyInventory") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				saved_info.setText("订单已提交\n订单号：" + InsureBean.ORDER_NO + "\n保费合计：" + InsureBean.TOTAL_PREMIUM + "元");
				order_layout.removeAllViews();
				addRows(order_layout, null, base_list);
				viewFlipper.showNext();
			}
		});
	}

	/** 取订单的银联支付报文, 交给支付插件 */
	private void pay() {
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_INSURE_PAY_ID), InsureBean.ORDER_STR,
				"InsurePay") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				// This calls the String overload, which hands the payment message to the plugin.
				pay((String) result);
			}
		});
	}

	/**
	 * 把银联订单报文(payMessage: merchantOrderId, merchantOrderAmt, merchantOrderTime ...)交给支付插件,
	 * 插件以PAY_REQUEST返回支付结果(onActivityResult)
	 */
	public void pay(String payMessage) {
		Bundle bundle = new Bundle();
		// The message goes as bytes in the platform default charset under key xml, with the test
		// flag off.
		bundle.putByteArray("xml", payMessage.getBytes());
		bundle.putString("action_cmd", "cmd_pay_plugin");
		bundle.putBoolean("test", false);
		PluginHelper.LaunchPlugin(this, bundle);
	}

	/** 支付结果(extras里的xml)交给订单信息页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only PAY_REQUEST replies that carry extras are forwarded. Their extras are copied whole
		// into the order-info screen's intent.
		if (requestCode == PAY_REQUEST && data != null && data.getExtras() != null) {
			Intent intent = new Intent(this, PayOrderInfoActivity.class);
			intent.putExtras(data.getExtras());
			startActivity(intent);
		}
	}

	/** 新用户投保时手机号已注册: 先登录 */
	@Override
	public void handleResopnseCodeErr(int errCode, String errMsg) {
		// Only error code 1 with exactly this message opens login with insure_login set. Every
		// other error gets the base handling.
		if (errCode == 1 && "用户名已存在".equals(errMsg)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("insure_login", true);
			startActivity(intent);
		} else {
			super.handleResopnseCodeErr(errCode, errMsg);
		}
	}

	/** 投保单的一项: 投保人各项(HOLDER_)在投保人页, 其余在被保人页 */
	private void addField(InsureBean bean) {
		View input = createInput(bean);
		// The name prefix alone decides the page. HOLDER_ fields go to page one and are collected
		// on next; the rest go to page two and are collected on submit. Each field is added to all
		// three lists of its side in step, and collect relies on that.
		boolean holder = bean.name.startsWith("HOLDER_");
		if (holder) {
			InsureBean.holderViewList.add(input);
			InsureBean.holderTagList.add(bean.tag);
			InsureBean.holderNameList.add(bean.name);
		} else {
			InsureBean.insuredViewList.add(input);
			InsureBean.insuredTagList.add(bean.tag);
			InsureBean.insuredNameList.add(bean.name);
		}
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(0, 5, 0, 5);
		TextView label = new TextView(this);
		label.setText(bean.label);
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.RIGHT);
		// Weights 1 and 2 give the label one third of the row and the input two thirds.
		row.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		(holder ? holder_layout : insured_layout).addView(row);
	}

	private View createInput(InsureBean bean) {
		// The numeric tag picks the widget. getValue and fillHolder switch on the same codes and
		// cast the view back, so each code's widget type must agree in all three places.
		switch (Integer.parseInt(bean.tag)) {
		case 1002:// 省市
			return createCity();
		case 1003:// 证件类型
			return createSpinner(InsureBean.identifyTypeStr);
		case 1009:// 与投保人关系
			return createSpinner(InsureBean.relationShipTypeStr);
		case 1012:// 投保份数
			return createSpinner(InsureBean.multiTypeStr);
		case 1010:// 起保日期
			return createSpinner(startDates());
		case 1005:// 性别
			return createRadio(InsureBean.genderTypeStr);
		case 1006:// 出生日期
			return createDate(bean.placeHolder);
		case 1017:// 职业
			return createWorkType();
		case 1018:// 是/否
			return LayoutInflater.from(this).inflate(R.layout.insuredradiogroup, null);
		default:
			EditText edit = new EditText(this);
			edit.setSingleLine();
			edit.setHint(bean.placeHolder);
			// Tags 1007 and 1013 get a numeric keypad. getValue also checks 1007 as a mobile
			// number.
			if (bean.tag.equals("1007") || bean.tag.equals("1013")) {
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			return edit;
		}
	}

	private ArrayAdapter<String> adapter(String[] items) {
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return aa;
	}

	private Spinner createSpinner(String[] items) {
		Spinner sp = new Spinner(this);
		sp.setAdapter(adapter(items));
		return sp;
	}

	/** 起保日期: 今天之后 InsureBean.dateRange ("最早,最晚" 天) 之间的每一天 */
	private String[] startDates() {
		// dateRange gives 'first,last' day offsets from today, both inclusive. For example, '1,3'
		// yields three dates starting tomorrow. A fresh Calendar per entry keeps the offsets from
		// adding up.
		String[] range = InsureBean.dateRange.split(",");
		int first = Integer.parseInt(range[0].trim());
		String[] dates = new String[Integer.parseInt(range[1].trim()) - first + 1];
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < dates.length; i++) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, first + i);
			dates[i] = format.format(c.getTime());
		}
		return dates;
	}

	private RadioGroup createRadio(String[] items) {
		RadioGroup rg = new RadioGroup(this);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		for (String item : items) {
			RadioButton rb = new RadioButton(this);
			rb.setText(item);
			rb.setTextColor(Color.BLACK);
			rg.addView(rb);
		}
		((RadioButton) rg.getChildAt(0)).setChecked(true);
		return rg;
	}

	private EditText createDate(String hint) {
		final EditText edit = new EditText(this);
		// The field is not focusable, so no keyboard appears and the date can only be set through
		// the picker.
		edit.setFocusable(false);
		edit.setHint(hint);
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(InsureActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						edit.setText(String.format("%d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		return edit;
	}

	private LinearLayout createCity() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Spinner province = createSpinner(InsureBean.provinceStr);
		final Spinner city = new Spinner(this);
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setCities(city, position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// This loads province 0's cities and sets tag 0, so the province spinner's first selection
		// event changes nothing.
		setCities(city, 0);
		layout.addView(province);
		layout.addView(city);
		return layout;
	}

	/** 城市下拉框换成第province个省的城市 */
	private void setCities(Spinner city, int province) {
		// The tag holds the province whose cities are loaded. Repeating that index keeps the city
		// list and selection, which preserves the city fillHolder chose when the province callback
		// fires later.
		if (!Integer.valueOf(province).equals(city.getTag())) {
			city.setTag(province);
			city.setAdapter(adapter(InsureBean.city_arr_List.get(province)));
		}
	}

	private LinearLayout createWorkType() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Four chained spinners, one per occupation level. A selection at any level re-derives
		// levels 1 to 3 from the current choices.
		final Spinner[] levels = new Spinner[4];
		for (int i = 0; i < 4; i++) {
			levels[i] = new Spinner(this);
			levels[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					setWorkTypes(levels);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			layout.addView(levels[i]);
		}
		// Level 0 has a single option list; setWorkTypes fills the other levels.
		levels[0].setAdapter(adapter(workTypeList.get(0).get(0)));
		setWorkTypes(levels);
		return layout;
	}

	/**
	 * 按上一级职业的选择重设下一级: 第k级的各组选项按上一级全部选项的顺序排在workTypeList.get(k)中
	 */
	private void setWorkTypes(Spinner[] levels) {
		// parent starts as level 0's selected position and becomes a flat index into the level
		// below. At level k the adapter is group parent of workTypeList.get(k). The flat index of
		// its selection is the selected position plus the sizes of all earlier groups. For
		// example, with level-1 groups of sizes 3 and 4, parent 1 and position 2, the index is 3 +
		// 2 = 5, which selects group 5 at level 2.
		int parent = levels[0].getSelectedItemPosition();
		for (int k = 1; k < 4; k++) {
			// The tag records which group is loaded, so a level is only reloaded when its parent
			// changes.
			if (!Integer.valueOf(parent).equals(levels[k].getTag())) {
				levels[k].setTag(parent);
				levels[k].setAdapter(adapter(workTypeList.get(k).get(parent)));
			}
			int index = levels[k].getSelectedItemPosition();
			for (int i = 0; i < parent; i++) {
				index += workTypeList.get(k).get(i).length;
			}
			parent = index;
		}
	}

	/** 投保人各项填入客户资料 */
	private void fillHolder(HolderBean holder) {
		// Holder fields are matched to customer data by tag code. Codes without a case keep the
		// form's defaults.
		for (int i = 0; i < InsureBean.holderViewList.size(); i++) {
			View v = InsureBean.holderViewList.get(i);
			switch (Integer.parseInt(InsureBean.holderTagList.get(i))) {
			case 1000:
				((EditText) v).setText(holder.getHolderName());
				break;
			case 1001:
				((EditText) v).setText(holder.getHolderEmail());
				break;
			case 1004:
				((EditText) v).setText(holder.getHolderIdentityNum());
				break;
			case 1006:
				((EditText) v).setText(holder.getHolderBirth());
				break;
			case 1007:
				((EditText) v).setText(holder.getHolderMobile());
				break;
			case 1003:
				Spinner sp = (Spinner) v;
				for (int j = 0; j < sp.getCount(); j++) {
					// When no entry matches, the current selection is unchanged.
					if (sp.getItemAtPosition(j).toString().equals(holder.getHolderIdentityType())) {
						sp.setSelection(j);
					}
				}
				break;
			case 1005:
				RadioGroup rg = (RadioGroup) v;
				for (int j = 0; j < rg.getChildCount(); j++) {
					RadioButton rb = (RadioButton) rg.getChildAt(j);
					if (rb.getText().toString().equals(holder.getHolderGender())) {
						rb.setChecked(true);
					}
				}
				break;
			case 1002:
				LinearLayout l = (LinearLayout) v;
				// An unknown province leaves the whole city widget untouched. An unknown city
				// falls back to the province's first city.
				int p = Arrays.asList(InsureBean.provinceStr).indexOf(holder.getHolderProvinceName());
				if (p >= 0) {
					((Spinner) l.getChildAt(0)).setSelection(p);
					// setCities is called directly so the city list is in place before the city
					// selection below, rather than waiting for the province callback.
					setCities((Spinner) l.getChildAt(1), p);
					int c = Arrays.asList(InsureBean.city_arr_List.get(p)).indexOf(holder.getHolderCityName());
					((Spinner) l.getChildAt(1)).setSelection(Math.max(c, 0));
				}
				break;
			default:
				break;
			}
		}
	}

	/** 各项的 "name=value&" 连在一起, 有一项输入有误时返回null */
	private String collect(List<View> views, List<String> tags, List<String> names) {
		// The loop stops at the first invalid field, so at most one alert shows and no partial
		// string is returned.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < views.size(); i++) {
			String value = getValue(views.get(i), tags.get(i), names.get(i));
			if (value == null) {
				return null;
			}
			sb.append(value);
		}
		return sb.toString();
	}

	/** 一项的 "name=value&", 输入有误时提示并返回null */
	private String getValue(View v, String tag, String name) {
		String value;
		switch (Integer.parseInt(tag)) {
		case 1002:
			LinearLayout l = (LinearLayout) v;
			String province = ((Spinner) l.getChildAt(0)).getSelectedItem().toString();
			String city = ((Spinner) l.getChildAt(1)).getSelectedItem().toString();
			// For the city widget, the name holds four '&'-separated keys: province name, province
			// code, city name and city code. For example, 'A&B&C&D' gives A=province&B=its
			// code&C=city&D=its code&.
			String[] names = name.split("&");
			return names[0] + "=" + province + "&" + names[1] + "=" + InsureBean.province_id_Map.get(province) + "&"
					+ names[2] + "=" + city + "&" + names[3] + "=" + InsureBean.city_id_Map.get(city) + "&";
		case 1003:
		case 1009:
		case 1012:
			// The displayed text of these spinners is sent as the code that text_id_Map maps it
			// to.
			value = InsureBean.text_id_Map.get(((Spinner) v).getSelectedItem().toString());
			break;
		case 1010:
			value = ((Spinner) v).getSelectedItem().toString();
			break;
		case 1005:
			RadioGroup rg = (RadioGroup) v;
			value = InsureBean.text_id_Map.get(((RadioButton) rg.findViewById(rg.getCheckedRadioButtonId())).getText()
					.toString());
			break;
		case 1017:
			// Only the fourth-level choice is sent, as its code from workType4_id_Map.
			value = InsureBean.workType4_id_Map.get(((Spinner) ((LinearLayout) v).getChildAt(3)).getSelectedItem()
					.toString());
			break;
		case 1018:
			// button1 in the inflated yes/no group means Y. Any other state, including nothing
			// checked, sends N.
			value = ((RadioGroup) v).getCheckedRadioButtonId() == R.id.button1 ? "Y" : "N";
			break;
		default:
			value = ((EditText) v).getText().toString().trim();
			String error = null;
			// Only these four tags are validated; every other text field may be left empty.
			if (tag.equals("1000") && value.length() == 0) {
				error = "姓名不能为空";
			} else if (tag.equals("1004") && value.length() == 0) {
				error = "证件号码不能为空";
			} else if (tag.equals("1006") && value.length() == 0) {
				error = "请选择出生日期";
			} else if (tag.equals("1007") && !value.matches("1\\d{10}")) {
				error = "请输入正确的手机号码";
			}
			if (error != null) {
				showAlert(error);
				return null;
			}
		}
		// The value is URL-encoded and followed by '&', so results can be appended one after
		// another.
		return name + "=" + Uri.encode(value) + "&";
	}

	/** 标题(可无)和 "文字: 值" 各行 */
	private void addRows(LinearLayout parent, String title, List<String[]> rows) {
		// A null title adds rows only, as on the order page.
		if (title != null) {
			TextView tv = new TextView(this);
			tv.setText(title);
			tv.setTextColor(Color.BLACK);
			parent.addView(tv);
		}
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(this);
			line.setPadding(5, 5, 5, 5);
			TextView text = new TextView(this);
			// Each row is [label, value]. The label takes one third of the width, right-aligned.
			text.setText(row[0] + "：");
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.RIGHT);
			TextView value = new TextView(this);
			value.setText(row[1]);
			value.setTextColor(Color.BLACK);
			line.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			line.addView(value, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
			parent.addView(line);
		}
	}
}
