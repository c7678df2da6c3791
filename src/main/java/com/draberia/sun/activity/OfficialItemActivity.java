/*
 * Shows one official message passed in as the Serializable extra "item": its title, time, indented
 * body and an underlined product name. Tapping the name opens ProductDetailsActivity for the
 * item's url and records the name in ProductListBean.Title. Back or onBuck just finishes this
 * screen.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.OfficialInfoBean;
import com.draberia.sun.bean.ProductListBean;

public class OfficialItemActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView nameTv;
	private String name;
	private String url;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.officialitem_activity);
		init();
	}

	private void init() {
		Bundle b = getIntent().getExtras();
		// Without extras nothing is filled and nameTv gets no click listener, so onClick never
		// fires.
		if(b!=null){
			OfficialInfoBean item = (OfficialInfoBean) b
					.getSerializable("item");
			TextView titleTv = (TextView) this.findViewById(R.id.tv_item_title);
			TextView timeTv = (TextView) this.findViewById(R.id.tv_itemtime);
			TextView conTv = (TextView) this.findViewById(R.id.tv_itemcon);
			this.nameTv = (TextView) this.findViewById(R.id.tv_productname);
			String title = item.titleName;
			String time = item.createDate;
			String con = item.message;
			this.name = item.productName;
			this.url = item.url;
			titleTv.setText(title);
			timeTv.setText(time);
			// The four leading spaces indent the body's first line.
			conTv.setText("    " + con);
			// Html.fromHtml with a u tag renders the product name underlined, marking it as the
			// clickable link.
			nameTv.setText(Html.fromHtml("<u>" + name + "</u>"));
			nameTv.setOnClickListener(this);
		}

	}

	public void onBuck(View view) {
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_productname) {
			Intent intent = new Intent(this, ProductDetailsActivity.class);
			// Builds the detail address from the url field saved in init and passes the name as
			// the page title.
			intent.putExtra("Url", "http://app.example/cpmap/" + "/product/detailHtml?path=" + url);
			intent.putExtra("product_title", name);
			ProductListBean.Title = name;
			startActivity(intent);
		}
	}
}
