/*
 * Car insurance quick-quote screen. onCreate wires the form and fetches the insurable provinces
 * and cities. quote validates the input, sends it as a query string and, on reply, fills the
 * result page and flips to it, where a button offers to phone the insurer. The province and city
 * spinners share state through cities and through the city spinner's tag, which remembers whose
 * list is loaded. The return button steps back from the result page, or closes the screen from the
 * form.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;
import com.draberia.sun.protocal.InsureCityProtocol;

import java.util.Calendar;
import java.util.List;

/** 车险试算: 投保城市、车辆和联系人 -> 各套餐的保额和保费合计 */
public class CarCalculateActivity extends BaseActivity {
	/**
	 * Paired index by index with LABELS: text view i shows LABELS[i] plus reply value i, so both
	 * arrays must keep the same 19 entries in the same order.
	 */
	private static final int[] TEXT_IDS = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5,
			R.id.text_6, R.id.text_7, R.id.text_8, R.id.text_9, R.id.text_10, R.id.text_11, R.id.text_12,
			R.id.text_13, R.id.text_14, R.id.text_15, R.id.text_16, R.id.text_17, R.id.text_18, R.id.text_19};
	/** 试算结果各行: 基本型、经济型、全面型 的各险种保额, 各套餐最后一行为保费合计 */
	private static final String[] LABELS = {"基本型 车辆损失险", "第三者责任险", "车上人员责任险(司机)", "保费合计",
			"经济型 车辆损失险", "第三者责任险", "全车盗抢险", "车上人员责任险(司机)", "车上人员责任险(乘客)", "保费合计",
			"全面型 车辆损失险", "第三者责任险", "全车盗抢险", "车上人员责任险(司机)", "车上人员责任险(乘客)",
			"玻璃单独破碎险", "车身划痕损失险", "自燃损失险", "保费合计"};

	private ViewFlipper viewFlipper;
	private Spinner sp_province, sp_city;
	private EditText edit_number, edit_date, edit_price, edit_name, edit_phone;
	private CheckBox new_car;
	private RadioGroup rg_sex;
	private View btn_toubao;
	/**
	 * One array of city names per province, indexed by the province spinner's position; it stays
	 * null until the city request answers.
	 */
	private List<String[]> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_insurance_calculation_activity);
		viewFlipper = (ViewFlipper) findViewById(R.id.car_insurance_viewflipper);
		sp_province = (Spinner) findViewById(R.id.sp_calculate_car_province);
		sp_city = (Spinner) findViewById(R.id.sp_calculate_car_city);
		edit_number = (EditText) findViewById(R.id.edit_calculate_car_number);
		edit_date = (EditText) findViewById(R.id.edit_calculate_register_date);
		edit_price = (EditText) findViewById(R.id.edit_calculate_car_price);
		edit_name = (EditText) findViewById(R.id.edit_calculate_linkman_name);
		edit_phone = (EditText) findViewById(R.id.edit_calculate_linkman_telephone);
		new_car = (CheckBox) findViewById(R.id.new_car);
		rg_sex = (RadioGroup) findViewById(R.id.rg_calculate_linkman_sex);
		btn_toubao = findViewById(R.id.btn_toubao);

		// A new car has no plate or registration date, so both inputs are disabled, quote skips
		// their checks, and it sends them empty.
		new_car.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				edit_number.setEnabled(!isChecked);
				findViewById(R.id.btn_calculate_register_date).setEnabled(!isChecked);
			}
		});
		sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The tag holds the province index whose cities are loaded. Re-selecting that
				// index keeps the city list and its selection. This includes the first selection
				// after getCities, which set tag 0.
				if (!Integer.valueOf(position).equals(sp_city.getTag())) {
					sp_city.setTag(position);
					sp_city.setAdapter(adapter(cities.get(position)));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.btn_calculate_register_date).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(CarCalculateActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months are zero-based, so month 0 is written as 01.
						edit_date.setText(String.format("%d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.btn_rapid_offer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				quote();
			}
		});
		findViewById(R.id.btn_car_insurance_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Child 1 is the result page. Leaving it hides the insure button again, because
				// only a quote reply shows that button.
				if (viewFlipper.getDisplayedChild() == 1) {
					viewFlipper.showPrevious();
					btn_toubao.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		});
		btn_toubao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callInsure();
			}
		});
		getCities();
	}

	private ArrayAdapter<String> adapter(String[] items) {
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return aa;
	}

	/** 投保城市, 应答与投保城市(InsureCityProtocol)相同 */
	private void getCities() {
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CITY_FOR_CAR_SIMPLE_TRIAL_ID), "",
				"CitiesForCarSimpleTrial") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				cities = new InsureCityProtocol().parseData((String) result);
				sp_province.setAdapter(adapter(InsureBean.provinceStr));
				// The tag is set before any selection event, so the province spinner's first
				// callback finds province 0 already loaded and leaves the city list alone.
				sp_city.setTag(0);
				sp_city.setAdapter(adapter(cities.get(0)));
			}
		});
	}

	private void quote() {
		String number = edit_number.getText().toString().trim();
		String date = edit_date.getText().toString().trim();
		String price = edit_price.getText().toString().trim();
		String name = edit_name.getText().toString().trim();
		String phone = edit_phone.getText().toString().trim();
		boolean isNew = new_car.isChecked();
		String error = null;
		// Checks follow form order and stop at the first failure, so one alert appears. A null
		// city selection occurs, for example, before the city list has arrived.
		if (sp_city.getSelectedItem() == null) {
			error = "请选择投保城市";
		} else if (!isNew && number.length() == 0) {
			error = "请输入车牌号码";
		} else if (!isNew && date.length() == 0) {
			error = "请选择初次登记日期";
		} else if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
			error = "请输入正确的新车购置价";
		} else if (name.length() == 0) {
			error = "请输入联系人姓名";
		} else if (!phone.matches("1\\d{10}")) {
			error = "请输入正确的手机号码";
		}
		if (error != null) {
			showAlert(error);
			return;
		}
		String province = sp_province.getSelectedItem().toString();
		String city = sp_city.getSelectedItem().toString();
		// Only the first radio child gives sex code 1; any other state sends 2.
		String sex = rg_sex.getChildAt(0).getId() == rg_sex.getCheckedRadioButtonId() ? "1" : "2";
		// Province and city names are sent as the codes from InsureBean's maps. A new car sends
		// NEWCARFLAG=1 with an empty plate and date.
		String params = "PROVINCECODE=" + InsureBean.province_id_Map.get(province) + "&CITYCODE="
				+ InsureBean.city_id_Map.get(city) + "&LICENSENO=" + (isNew ? "" : number) + "&NEWCARFLAG="
				+ (isNew ? "1" : "0") + "&ENROLLDATE=" + (isNew ? "" : date) + "&PURCHASEPRICE=" + price + "&LINKNAME="
				+ name + "&LINKSEX=" + sex + "&LINKMOBILE=" + phone;
		sendTask(new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CAR_SIMPLE_TRIAL_ID), params,
				"CarSimpleTrial") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				List<String> data = (List<String>) result;
				// The loop stops at the shorter of the two lengths. A short reply leaves later
				// rows unchanged, and extra values are ignored.
				for (int i = 0; i < TEXT_IDS.length && i < data.size(); i++) {
					((TextView) findViewById(TEXT_IDS[i])).setText(LABELS[i] + "：" + data.get(i));
				}
				viewFlipper.showNext();
				btn_toubao.setVisibility(View.VISIBLE);
			}
		});
	}

	/** 投保: 拨打财产险热线 */
	private void callInsure() {
		new AlertDialog.Builder(this).setTitle("是否拨打北风财产").setMessage("400-000-0000")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000")));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
