/*
 * Lists service locations read from JSON assets, picked by the "type" extra of the starting
 * intent. For "sxadd" and "cxadd" the spinner holds cities, and each selection loads that city's
 * own file under address/ into CityAdapter. For "lpadd" and "tjadd" one hospital file fills the
 * spinner, and each selection picks that city's hospitals for HospitalAdapter. Spinner positions
 * index into parallel state built while parsing, and the adapters read the jArray and
 * hospitalArray fields directly, so those fields must be set before an adapter is attached.
 */
package com.draberia.sun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {
	private String type;
	private String readJson;
	/**
	 * City ids from parseCity, stored at the same index as the spinner entry that shows that
	 * city's name.
	 */
	private String[] idArrays;
	/**
	 * Organization entries of the selected city; CityAdapter reads this field on every call.
	 */
	private JSONArray jArray;
	private ListView listView;
	private HospitalAdapter hAdapter;
	private CityAdapter cAdapter;

	/**
	 * One "hospitals" object per spinner entry, filled by parseHospital in the same order as the
	 * names.
	 */
	private List<JSONObject> address;
	/**
	 * Hospitals of the selected city, read by HospitalAdapter.
	 */
	JSONArray hospitalArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_activity);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
		}
		TextView titleTv = (TextView) findViewById(R.id.tv_add_title);
		Spinner spinner = (Spinner) findViewById(R.id.sp_city);
		listView = (ListView) findViewById(R.id.lv_address);
		hAdapter = new HospitalAdapter(this);
		cAdapter = new CityAdapter(this);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// A type matching none of the four values leaves the spinner without an adapter and the
		// title as the layout set it.
		if (type.equals("sxadd")) {
			titleTv.setText("寿险服务");
			readJson = readJson("sxCity.json");
			String[] citys = parseCity(readJson);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, citys);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(cityListener);
		} else if (type.equals("cxadd")) {
			titleTv.setText("产险服务");
			readJson = readJson("cxCity.json");
			String[] citys = parseCity(readJson);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, citys);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(cityListener);
		} else if (type.equals("lpadd")) {
			titleTv.setText("理赔医院");
			readJson = readJson("lipeiyiyuan.json");
			String[] citys = parseHospital(readJson);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, citys);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(hospitalListener);
		} else if (type.equals("tjadd")) {
			titleTv.setText("体检医院");
			readJson = readJson("tijianyiyuan.json");
			String[] citys = parseHospital(readJson);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, citys);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(hospitalListener);
		}
	}

	/**
	 * Expects a top-level "citys" array whose objects carry "text" for the shown name and "id";
	 * names and idArrays are filled side by side, so entry i of both is the same city. On a
	 * JSONException it prints the trace and returns null, and idArrays may be left partly filled.
	 */
	public String[] parseCity(String str) {
		String[] ss = null;
		try {
			JSONObject json = new JSONObject(str);
			JSONArray city = json.getJSONArray("citys");
			ss = new String[city.length()];
			idArrays = new String[city.length()];
			for (int i = 0; i < city.length(); i++) {
				JSONObject jsonObject = (JSONObject) city.get(i);
				String cityName = jsonObject.getString("text");
				String id = jsonObject.getString("id");
				ss[i] = cityName;
				idArrays[i] = id;

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return ss;
	}

	/**
	 * Here "citys" is an object wrapping a "city" array; each element gives its "name" to the
	 * spinner and keeps its "hospitals" object in address at the same index. The address list is
	 * recreated on each call, and a JSONException returns null.
	 */
	public String[] parseHospital(String str) {
		String[] hos = null;
		try {
			JSONObject json = new JSONObject(str);
			JSONObject jArray = json.getJSONObject("citys");
			JSONArray city = jArray.getJSONArray("city");
			hos = new String[city.length()];
			address = new ArrayList<JSONObject>();
			for (int i = 0; i < city.length(); i++) {
				JSONObject jsonObjects = (JSONObject) city.get(i);
				String cityName = jsonObjects.getString("name");
				JSONObject jsArray = jsonObjects.getJSONObject("hospitals");
				hos[i] = cityName;
				address.add(jsArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return hos;
	}

	/**
	 * Reads a whole asset file into a UTF-8 string, sizing the buffer from available(). Any
	 * exception, such as a missing asset, is printed and yields an empty string, which then makes
	 * the JSON parsing throw and land in its own catch block.
	 */
	private String readJson(String path) {
		String res = "";
		try {
			// 得到资源中的asset数据流
			InputStream in = getResources().getAssets().open(path);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	AdapterView.OnItemSelectedListener hospitalListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// The spinner index maps straight to the hospitals object that parseHospital
				// stored at that index; its inner "hospital" array becomes the list content.
				JSONObject object = address.get(position);
				hospitalArray = object.getJSONArray("hospital");
				// Attaching the adapter again after replacing hospitalArray makes the ListView
				// rebuild from the new array.
				listView.setAdapter(hAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Looks up the city id at the spinner index and loads that city's own asset; for
			// example an id of 12 reads address/12.json, whose "organizations" object holds an
			// "organization" array.
			String cityid = idArrays[position];
			String json = readJson("address/" + cityid + ".json");
			try {
				JSONObject jObject = new JSONObject(json);
				JSONObject jObject2 = jObject.getJSONObject("organizations");
				jArray = jObject2.getJSONArray("organization");
				// Attached only after jArray is assigned, so getCount does not run on an unset
				// array.
				listView.setAdapter(cAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Draws rows from the activity's jArray field rather than a copy, so swapping that field and
	 * attaching the adapter again changes what it shows.
	 */
	public class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public CityAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return jArray.length();
		}

		public Object getItem(int position) {
			Object obj = null;
			try {
				obj = jArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call instead of reusing convertView. All three strings
		 * are read before any label is set, so a missing "name", "tel" or "address" key leaves
		 * every label with its layout text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.address_city_list_view,
					null);
			TextView nameTv = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			TextView telTv = (TextView) convertView
					.findViewById(R.id.tv_city_tel);
			TextView addTv = (TextView) convertView
					.findViewById(R.id.tv_city_add);
			try {
				JSONObject json = (JSONObject) jArray.get(position);
				String name = json.getString("name");
				String tel = json.getString("tel");
				String add = json.getString("address");
				nameTv.setText(name);
				telTv.setText(tel);
				addTv.setText(add);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Rows alternate by parity: positions 0, 2 and 4 get #dcdcdc, positions 1, 3 and 5 get
			// #d3d6d8.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor("#dcdcdc"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#d3d6d8"));
			}
			return convertView;
		}
	}

	/**
	 * Follows the CityAdapter pattern but reads hospitalArray and shows each hospital's "name" and
	 * "text".
	 */
	public class HospitalAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HospitalAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return hospitalArray.length();
		}

		public Object getItem(int position) {
			Object obj = null;
			try {
				obj = hospitalArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.address_list_view, null);
			TextView nameTv = (TextView) convertView
					.findViewById(R.id.tv_add_name);
			TextView textTv = (TextView) convertView
					.findViewById(R.id.tv_add_text);

			try {
				JSONObject object = (JSONObject) hospitalArray.get(position);
				String name = object.getString("name");
				String text = object.getString("text");
				nameTv.setText(name);
				textTv.setText(text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor("#dcdcdc"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#d3d6d8"));
			}
			return convertView;
		}
	}

	public void onBuck(View view) {
		buck();
	}

	/**
	 * Shared by the back control and the BACK key: opens ServeActivity and finishes this screen.
	 */
	public void buck() {
		Intent intent = new Intent(this, ServeActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Only a non-repeated BACK press triggers buck and is consumed; other keys keep the default
	 * behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// 按下的如果是BACK，同时没有重复
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			buck();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
