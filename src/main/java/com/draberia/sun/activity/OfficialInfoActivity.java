/*
 * Shows a list of official messages fetched from the server. onCreate calls connect, whose NetTask
 * stores the response in list and signals mHandler, and the handler then runs init to fill the
 * ListView or reveal the empty-state text. InfoAdapter reads the same list field. Tapping a row
 * opens OfficialItemActivity with the chosen bean, and back, by key or onBuck, goes to
 * AssistantActivity.
 */
package com.draberia.sun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.OfficialInfoBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfficialInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Set only by the network response; init and InfoAdapter read it, so neither can run before
	 * onResponse.
	 */
	List<OfficialInfoBean> list;
	/**
	 * Any message rebuilds the list view; init runs on the thread that created this handler, the
	 * one that built the activity, rather than on the thread that delivered the response.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			init();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.officialinfo_activity);

		connect();
	}

	public void connect() {
		// 得到远程连接地址
		String params = "method=queryAuthorityMessage";
		// onResponse expects the task's parsed result to be a list of OfficialInfoBean and casts
		// it without checking.
		NetTask referTask = new NetTask(
				ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_OFFICIAL_ID),
				params, "Message") {
			@SuppressWarnings({ "unchecked" })
			@Override
			protected void onResponse(NetTask task, Object result) {
				list = (ArrayList<OfficialInfoBean>) result;// 得到返回的结果
				mHandler.sendEmptyMessage(0);
			}
		};
		sendTask(referTask);
	}

	private void init() {
		ListView stationList = (ListView) this.findViewById(R.id.lv_official);
		// An empty result shows tv_noinfo instead of attaching an adapter.
		if (list.size() != 0) {
			InfoAdapter adapter = new InfoAdapter(this);
			stationList.setAdapter(adapter);
			// Setting the divider to null and its height to 0 removes the separators between rows.
			stationList.setDivider(null);
			stationList.setDividerHeight(0);
			stationList.setOnItemClickListener(this);
		} else {
			TextView tv = (TextView) this.findViewById(R.id.tv_noinfo);
			tv.setVisibility(View.VISIBLE);
		}
	}

	public void onBuck(View view) {
		Intent intent = new Intent(this, AssistantActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, AssistantActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		MobclickAgent.onEvent(this, "官方信息详情", "6");
		// The row position indexes list directly because the adapter maps positions one to one.
		// This activity is not finished, so back from the detail returns here.
		OfficialInfoBean item = list.get(index);
		Intent i = new Intent(this, OfficialItemActivity.class);
		i.putExtra("item", item);
		startActivity(i);

	}

	public class InfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public InfoAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int id) {

			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position and convertView is not reused.
			View view = inflater.inflate(R.layout.officialinfo_list_view, null);
			TextView stTv = (TextView) view.findViewById(R.id.tv_sendtime);
			TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
			OfficialInfoBean sib = list.get(position);
			stTv.setText(sib.createDate);
			String message = sib.message;
			// Line breaks are stripped from a copy so the preview fits one line; for example,
			// title "A" with message "x\ny" shows as "【A】    xy".
			String tmp = String.copyValueOf(sib.message.toCharArray());
			Pattern p = Pattern.compile("\r|\n");
			Matcher m = p.matcher(tmp);
			tmp = m.replaceAll("");
			
			titleTv.setText("【" + sib.titleName + "】    " + tmp);
			return view;
		}
	}

}
