/*
 * Shows one life-insurance policy passed in as a JSON string and lets the user start a claim on it
 * or go back. onCreate reads the "json" and "policyNo" extras into the two fields and fills the
 * contract and applicant text views from the JSON. onClaim forwards both fields unchanged to
 * ShouxianClaimActivity. The back key and the back button both go through onBuck.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寿险保单详情页面: 显示LifeInsurance返回的保单(json), 可进入寿险理赔
 */
public class ShouxianPolicyActivity extends BaseActivity {
	private String jsonStr, policyNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouxianpolicy_activity);
		// Without extras both fields stay null; the JSON parse below then has nothing to read.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			jsonStr = b.getString("json");
			policyNo = b.getString("policyNo");
		}
		try {
			// getString throws JSONException when a key is missing, so views set before the
			// missing key keep their text and the later ones stay empty.
			JSONObject json = new JSONObject(jsonStr);
			((TextView) findViewById(R.id.tv_hetongnum)).setText(json.getString("CONTNO"));
			((TextView) findViewById(R.id.tv_toubaoname)).setText(json.getString("APPNTNAME"));
			((TextView) findViewById(R.id.tv_tbzhengjian)).setText(json.getString("APPNTIDTYPE"));
			((TextView) findViewById(R.id.tv_tbnum)).setText(json.getString("APPNTIDNO"));
			((TextView) findViewById(R.id.tv_tbtel)).setText(json.getString("APPNTPHONE"));
			((TextView) findViewById(R.id.tv_tbaddress)).setText(json.getString("APPNTADDRESS"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到寿险理赔页面
	 */
	public void onClaim(View view) {
		Intent intent = new Intent(this, ShouxianClaimActivity.class);
		intent.putExtra("policyNo", policyNo);
		intent.putExtra("json", jsonStr);
		startActivity(intent);
		// Finishing here means the claim screen replaces this one rather than stacking on top of
		// it.
		finish();
	}

	public void onBuck(View view) {
		startActivity(new Intent(this, ShouXianActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled (repeat count 0), so holding the key does not start
		// ShouXianActivity several times; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBuck(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
