/*
 * Loads the logged-in customer's in-app messages and lists them. connect sends a NetTask for the
 * station-info protocol with the customer id. BaseActivity.sendTask delivers the parsed
 * List<StationInfoBean> to onResponse on the UI thread, and init builds a SimpleAdapter from it.
 * Back returns to MoreActivity.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.StationInfoBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站内信列表
 */
public class StationInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stationinfo_activity);
		connect();
	}

	public void connect() {
		// The request body is a form-style parameter string, e.g. "custId=123" when
		// Constants.ACCOUNDID is 123.
		String params = "custId=" + Constants.ACCOUNDID;
		NetTask stationTask = new NetTask(
				ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_STATIONINFO_ID),
				params, "StationInfo") {
			@SuppressWarnings("unchecked")
			@Override
			protected void onResponse(NetTask task, Object result) {
				// The cast relies on the "StationInfo" task parsing its reply into a
				// List<StationInfoBean>; this runs on the UI thread, so init may touch views.
				init((List<StationInfoBean>) result);
			}
		};
		sendTask(stationTask);
	}

	private void init(List<StationInfoBean> list) {
		// A null or empty list shows the tv_noinfo text and leaves the ListView without an
		// adapter.
		if (list == null || list.size() == 0) {
			findViewById(R.id.tv_noinfo).setVisibility(View.VISIBLE);
			return;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (StationInfoBean sib : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("time", sib.createDate);
			// A message with titleName "通知" and message "abc" becomes "【通知】    abc".
			row.put("title", "【" + sib.titleName + "】    " + sib.message);
			rows.add(row);
		}
		ListView stationList = (ListView) findViewById(R.id.lv_station);
		// The key array and the id array pair up by position: "time" fills tv_sendtime and "title"
		// fills tv_title.
		stationList.setAdapter(new SimpleAdapter(this, rows, R.layout.stationinfo_list_view,
				new String[] { "time", "title" }, new int[] { R.id.tv_sendtime, R.id.tv_title }));
	}

	public void onBuck(View view) {
		startActivity(new Intent(this, MoreActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onBuck(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
