/*
 * Shows the account's insurance policies in a list. onCreate sends a QueryInsurance request; the
 * response replaces the list field and signals mHandler, which builds the ListView with
 * BillAdapter. BillAdapter reads that shared list field on each call. Tapping a row opens
 * WebViewAcitvity with a detail URL for that position, and back navigation returns to
 * MainActivity.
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
import com.draberia.sun.bean.AssBillBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.ArrayList;
import java.util.List;

public class AssBillActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	List<AssBillBean> list = new ArrayList<AssBillBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.assbill_activity);
		connect();
	}

	public void connect() {
		// The query sends the stored account id together with the fixed channel id 1.
		String params = "custId=" + Constants.ACCOUNDID + "&ChanelId=1";
		 NetTask referTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_ASSBILL_ID),
		 params, "QueryInsurance") {
		
		 @Override
		 protected void onResponse(final NetTask task, Object result) {
			 // The result is cast to a list of AssBillBean. The UI is not built here; an empty
			 // message is sent instead, so init runs from mHandler.
			 list = (ArrayList<AssBillBean>) result;
			 mHandler.sendEmptyMessage(0);
		 }
		 };
		 sendTask(referTask);
		
		
		
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message message) {
				// Every message, whatever its what code, rebuilds the list view with a fresh
				// adapter.
				init();
		};
	};

	private void init() {
		ListView listView = (ListView) findViewById(R.id.lv_assbill);
		BillAdapter adapter = new BillAdapter(this);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
	}
public class BillAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	public BillAdapter(Context con) {
		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null&&list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssBillView billView;
		// Rows are recycled: a new row inflates the layout and caches its six labels in an
		// AssBillView tag, and a reused row takes them back from the tag, which avoids repeated
		// findViewById calls.
		if (convertView == null) {
			billView = new AssBillView();
			convertView = inflater.inflate(R.layout.assbill_list_view, null);
			billView.numTv = (TextView) convertView.findViewById(R.id.tv_ass_num);
			billView.nameTv = (TextView) convertView.findViewById(R.id.tv_ass_name);
			billView.feiTv = (TextView) convertView.findViewById(R.id.tv_ass_fei);
			billView.startTv = (TextView) convertView.findViewById(R.id.tv_ass_start);
			billView.stopTv = (TextView) convertView.findViewById(R.id.tv_ass_stop);
			billView.fenshuTv = (TextView) convertView.findViewById(R.id.tv_ass_fenshu);
			convertView.setTag(billView);
		}else {
			billView = (AssBillView) convertView.getTag();
		}
		AssBillBean bean = list.get(position);
		if(bean != null){
			billView.numTv.setText(bean.policyno);
			billView.nameTv.setText(bean.productname);
			billView.feiTv.setText(bean.insuredpremium);
			billView.startTv.setText(bean.insustartdate);
			billView.stopTv.setText(bean.insuenddate);
			billView.fenshuTv.setText(bean.mult);
		}
		return convertView; 
	}
	public class AssBillView {
		public TextView numTv,nameTv,feiTv,startTv,stopTv,fenshuTv;
	}
}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳轉頁面
		Intent intent = new Intent(this, WebViewAcitvity.class);
		intent.putExtra("title", "保单详情");
		// The detail page is addressed by row position, not by policy number; for example the
		// third row sends id=2, with the same custId and ChanelId=1 used for the list query.
		String url = "custId=" + Constants.ACCOUNDID + "&ChanelId=1";
		url += "&id="+position;
		intent.putExtra("url", "http://app.insurer.example/cpmap/QueryInsurance?" + url);
		startActivity(intent);
	}
		
	
	public void onBuck(View view){
		Intent i = new Intent(this,MainActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Only a non-repeated BACK press goes to MainActivity and is consumed; other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode ,KeyEvent event){
		boolean flag;
		// 按下的如果是BACK，同时没有重复
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i = new Intent(this,MainActivity.class);
			startActivity(i);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
