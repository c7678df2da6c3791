/*
 * Lets the user pick a weather location in up to two steps and returns it to the caller as city_id
 * and city_name with RESULT_OK. onCreate requests the provinces of "china", and the service
 * response arrives in handleMessage, which stores the list and refills chooseLists. clickCount is
 * the shared step index: 0 lists provinces and 1 lists cities. Choosing a province whose foreign
 * flag is "1" requests its cities and stays at step 0 until the city response sets step 1; any
 * other province is returned directly. onBuck steps back one level or closes the screen.
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherCityParam;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherProvinceParam;
import com.draberia.sun.extendsfunction.retruning.bean.ReturningWeatherCity;
import com.draberia.sun.extendsfunction.retruning.bean.ReturningWeatherProvince;
import com.draberia.sun.extendsfunction.service.ExtendsFunctionService;
import com.draberia.sun.extendsfunction.service.impl.ExtendsFunctionServiceImpl;

import java.util.ArrayList;

public class WeatherCitySelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ChooseAdapter mChooseAdapter;
	/**
	 * The adapter is built over this list object, so the list is filled in place with clear and
	 * add and is never replaced after onCreate.
	 */
	ArrayList<Object> chooseLists = new ArrayList<Object>();

	private TextView titleTv;

	/**
	 * The raw lists hold ReturningWeatherProvince.Province and ReturningWeatherCity.City items,
	 * and their positions line up with the positions in chooseLists.
	 */
	ArrayList provinceList = new ArrayList();
	ArrayList cityList = new ArrayList();

	ListView listView = null;

	String[] titles = { "选择省份", "选择城市" };

	/**
	 * Current step, with 0 for provinces and 1 for cities; it also indexes titles, so only 0 and 1
	 * are valid for that array.
	 */
	int clickCount = 0;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_list_view);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(titles[clickCount]);

		try {
			chooseLists = new ArrayList<Object>();

			mChooseAdapter = new ChooseAdapter(this, chooseLists);
			listView = (ListView) findViewById(R.id.listview_tasklist);

			listView.setAdapter(mChooseAdapter);
			listView.setOnItemClickListener(this);
			listView.setItemsCanFocus(false);
			listView.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		startGetProvince("china");
	}

	public void onBuck(View view) {
		// From cities it goes back to the province list already loaded, without a new request;
		// from provinces it closes with no result set.
		if (clickCount != 0) {
			clickCount--;
			progressClickAndBackListener();

			titleTv.setText(titles[clickCount]);
		} else {
			finish();
		}
	}

	private void progressClickAndBackListener() {

		// The visible heading is titleTv, which callers and getView set separately.
		setTitle(titles[clickCount]);
		chooseLists.clear();

		switch (clickCount) {
		case 0:
			chooseLists.clear();
			for (int index = 0; index < provinceList.size(); index++) {
				chooseLists
						.add(((ReturningWeatherProvince.Province) provinceList
								.get(index)).provinceName);
			}
			break;
		case 1:
			chooseLists.clear();
			for (int i = 0; i < cityList.size(); i++) {
				chooseLists.add(((ReturningWeatherCity.City) cityList.get(i)).cityName);
			}
			break;
		// Any other step lists provinces again.
		default:
			for (int i = 0; i < provinceList.size(); i++) {
				chooseLists
						.add(((ReturningWeatherProvince.Province) provinceList
								.get(i)).provinceName);
			}
			break;
		}

		mChooseAdapter.notifyDataSetChanged();
		// Clears the single-choice check so the earlier selection does not stay marked in the new
		// list.
		listView.clearChoices();
	}

	/**
	 * 获取“国家”下面的所有“省份”
	 */
	private void startGetProvince(String countryId) {
		RequestWeatherProvinceParam provinceparam = new RequestWeatherProvinceParam();
		provinceparam.countryId = countryId;
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		service.requestWeatherProvince(provinceparam);
	}

	/**
	 * 根据选择的“省份”获取所选省份里边的“全部城市”
	 */
	private void startGetCity(String provinceId) {
		RequestWeatherCityParam cityparam = new RequestWeatherCityParam();
		cityparam.provinceId = provinceId;
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		service.requestWeatherCity(cityparam);
	}

	public class ViewWrapper {
		private CheckedTextView mView;

		public ViewWrapper(View view) {
			mView = (CheckedTextView) view;
		}

		public CheckedTextView getTextView() {
			return mView;
		}
	}

	public class ChooseAdapter extends ArrayAdapter<Object> {
		Activity context;

		public ChooseAdapter(Activity context, ArrayList<Object> list) {
			super(context, android.R.layout.simple_list_item_single_choice,
					list);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewWrapper wrapper;
			// A new row is inflated only when no recycled row is passed in; the ViewWrapper kept
			// in its tag holds the cast CheckedTextView.
			if (convertView == null) {
				row = getLayoutInflater().inflate(
						android.R.layout.simple_list_item_single_choice, null);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) row.getTag();
			}

			Object info = getItem(position);
			wrapper.getTextView().setTextColor(android.graphics.Color.BLACK);
			// Items are cast to String, since chooseLists only ever receives names.
			wrapper.getTextView().setText((String) info);
			// After a city is picked clickCount becomes 2, which is outside titles, so the title
			// is left unchanged.
			if (clickCount < 2) {
				titleTv.setText(titles[clickCount]);
			}
			return row;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == ExtendsFunctionService.REQ_CODE_WEATHER_PROVINCE) {
			ReturningBean ret = (ReturningBean) msg.getData().getParcelable(
					ReturningBean.RET_RETURNING);
			// A bundle with no returning bean reports the message as unhandled; otherwise true is
			// returned, including for other what codes.
			if (ret == null) {
				return false;
			}
			if (ret instanceof ReturningWeatherProvince) {
				ReturningWeatherProvince weatherProvince = (ReturningWeatherProvince) ret;
				provinceList = weatherProvince.provinceList;
				progressClickAndBackListener();
			}
		} else if (msg.what == ExtendsFunctionService.REQ_CODE_WEATHER_CITY) {
			ReturningBean ret = (ReturningBean) msg.getData().getParcelable(
					ReturningBean.RET_RETURNING);
			if (ret == null) {
				return false;
			}
			if (ret instanceof ReturningWeatherCity) {
				ReturningWeatherCity weatherCity = (ReturningWeatherCity) ret;
				cityList = weatherCity.cityList;
				// The step moves to cities only here, once the city list has arrived.
				clickCount = 1;
				progressClickAndBackListener();
			}
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (clickCount == 0) {
			ReturningWeatherProvince.Province selProvince = (ReturningWeatherProvince.Province) provinceList
					.get(position);
			// With foreign equal to "1" a city list is requested; any other value returns the
			// province's own id and name as the chosen location.
			if (selProvince.foreign.equals("1")) {
				startGetCity(selProvince.provinceId);
				return;// 城市列表到了才进入选城市(见handleMessage)
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("city_id", selProvince.provinceId);
				bundle.putString("city_name", selProvince.provinceName);
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				finish();
			}
		} else if (clickCount == 1) {
			ReturningWeatherCity.City selCity = (ReturningWeatherCity.City) cityList
					.get(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("city_id", selCity.cityId);
			bundle.putString("city_name", selCity.cityName);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			finish();
		}
		// Reached only after a selection that finished the activity: 0 becomes 1 for a directly
		// returned province, and 1 becomes 2 for a city.
		clickCount++;
	}
}
