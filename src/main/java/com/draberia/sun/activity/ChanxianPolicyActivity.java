/*
 * Shows the detail page of one property insurance policy, built from a JSON record passed in the
 * launching intent's "json" extra, with an ID number in "zjNum". init parses the record into the
 * policy number, the encoded applicant name, the risk code and the risk type, and every later
 * handler reads these fields. onCreate then fills the summary text views and reveals the query
 * entries that fit the risk type. Each query handler opens WebViewAcitvity with a title and a
 * PolicyInfoQuery URL whose transType and transCode select the data set. Leaving by the back key
 * or by onBuck starts ChanXianActivity and finishes this page.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产险保单详情页面
 */
public class ChanxianPolicyActivity extends BaseActivity {
	/**
	 * Summary text views, filled once in onCreate from the policy record.
	 */
	private TextView bdnumTv, sumTv, bbrTv, tbrTv, bxfTv, startTv, stopTv,
			stateTv;
	/**
	 * Query entries whose visibility depends on the risk type; init must bind them before any
	 * visibility method runs.
	 */
	private LinearLayout xianbieBtn, biaodiBtn, pidanBtn, jiaofeiBtn,
	casrboatBtn, insured_info;
	/**
	 * Parsed policy record; onClaim forwards it as a string to the claim page.
	 */
	private JSONObject json;
	/**
	 * Set last in init, so it is non-null only when all four keys parsed; onCreate treats null as
	 * an unusable record.
	 */
	private String riskType;
	private String riskCode;
	private String policyNo;
	private String appliName;
	/**
	 * Copied into several query URLs; if the extra is absent it stays null, and string
	 * concatenation then writes the text "null".
	 */
	private String zjNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chanxianpolicy_activity);
		// Must run before the check below, because it both parses the extras and binds every view.
		init();
		if (riskType == null) {// 保单数据缺失或有误: 回到查询页
			showToast("数据解析失败，请稍后再试", Toast.LENGTH_SHORT);
			// The return keeps the view filling below away from a record that failed to parse.
			onBuck(null);
			return;
		}
		// A missing display key throws and skips the remaining setText calls, so those views keep
		// their layout text; the page still opens.
		try {
			bdnumTv.setText(json.getString("POLICYNO"));
			sumTv.setText(json.getString("SUMAMOUNT"));
			bbrTv.setText(json.getString("INSUREDNAME"));
			tbrTv.setText(json.getString("APPLINAME"));
			bxfTv.setText(json.getString("SUMPREMIUM"));
			startTv.setText(json.getString("STARTDATE"));
			stopTv.setText(json.getString("ENDDATE"));
			stateTv.setText(json.getString("POLICYSTATUS"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Types 1 and 2 reveal five entries, including casrboatBtn; types 3 and 5 reveal four;
		// type 4 shows insured_info in place of biaodiBtn; any other value changes no visibility.
		if(riskType.equals("1") || riskType.equals("2")){
			visibilityCar();
		}
		if(riskType.equals("3")){
			visibilityNoCar();
		}
		if(riskType.equals("4")){
			visibilityAccident();
		}
		if(riskType.equals("5")){
			visibilityGoods();
		}
	}

	/**
	 * Used for risk types 1 and 2, and the only path that reveals casrboatBtn.
	 */
	public void visibilityCar() {
		xianbieBtn.setVisibility(View.VISIBLE);
		biaodiBtn.setVisibility(View.VISIBLE);
		pidanBtn.setVisibility(View.VISIBLE);
		jiaofeiBtn.setVisibility(View.VISIBLE);
		casrboatBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Used for risk type 3; it reveals the same entries as visibilityGoods.
	 */
	public void visibilityNoCar() {
		xianbieBtn.setVisibility(View.VISIBLE);
		biaodiBtn.setVisibility(View.VISIBLE);
		pidanBtn.setVisibility(View.VISIBLE);
		jiaofeiBtn.setVisibility(View.VISIBLE);
	}
	
	public void visibilityGoods() {
		xianbieBtn.setVisibility(View.VISIBLE);
		biaodiBtn.setVisibility(View.VISIBLE);
		pidanBtn.setVisibility(View.VISIBLE);
		jiaofeiBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Used for risk type 4; the only path that reveals insured_info, and biaodiBtn is left as
	 * inflated.
	 */
	public void visibilityAccident() {
		xianbieBtn.setVisibility(View.VISIBLE);
		insured_info.setVisibility(View.VISIBLE);
		pidanBtn.setVisibility(View.VISIBLE);
		jiaofeiBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// With no extras json2 stays empty, the JSONObject constructor throws, riskType stays
		// null, and onCreate goes back.
		Bundle b = getIntent().getExtras();
		String json2 = "";
		if (b != null) {
			json2 = b.getString("json", "");
			zjNum = b.getString("zjNum");
		}
		try {
			json = new JSONObject(json2);
			policyNo = json.getString("POLICYNO");
			// Encoded once here so each URL builder can append it directly; Chinese characters or
			// spaces in a name become percent-escaped UTF-8.
			appliName = Uri.encode(json.getString("APPLINAME"));// 只用作链接参数
			riskCode = json.getString("RISKCODE");
			// Kept last: a failure on any earlier key jumps to the catch before riskType is set.
			riskType = json.getString("RISKTYPE");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Views are bound after parsing and outside the try, so they are bound even when parsing
		// fails.
		bdnumTv = (TextView) findViewById(R.id.tv_bdnum);
		sumTv = (TextView) findViewById(R.id.tv_sum);
		bbrTv = (TextView) findViewById(R.id.tv_beibaoren);
		tbrTv = (TextView) findViewById(R.id.tv_toubaoren);
		bxfTv = (TextView) findViewById(R.id.tv_baoxianfei);
		startTv = (TextView) findViewById(R.id.tv_start);
		stopTv = (TextView) findViewById(R.id.tv_stop);
		stateTv = (TextView) findViewById(R.id.tv_state);

		xianbieBtn = (LinearLayout) findViewById(R.id.btn_xianbie);
		biaodiBtn = (LinearLayout) findViewById(R.id.btn_biaodi);
		pidanBtn = (LinearLayout) findViewById(R.id.btn_pidan);
		jiaofeiBtn = (LinearLayout) findViewById(R.id.btn_jiaofei);
		casrboatBtn = (LinearLayout) findViewById(R.id.btn_casrboat);
		insured_info = (LinearLayout) findViewById(R.id.insured_info);
	}

	/**
	 * 跳转到理赔页面
	 */
	public void onClaim(View view) {
		// Passes the parsed fields plus the whole record, so the claim page gets the same policy
		// data; this page finishes after starting it.
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				ChanxianClaimActivity.class);
		intent.putExtra("policyNo", policyNo);
		intent.putExtra("riskCode", riskCode);
		intent.putExtra("riskType", riskType);
		intent.putExtra("zjNum", zjNum);
		intent.putExtra("json", json.toString());
		startActivity(intent);
		ChanxianPolicyActivity.this.finish();
	}

	/**
	 * 险别信息
	 */
	public void onXianbie(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "险别信息");
		// Coverage items query; unlike most of the others it carries riskCode as well as riskType.
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=ItemKindsInfo&transCode=10003&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskType=" + riskType + "&riskCode=" + riskCode);
		startActivity(intent);
	}

	/**
	 * 标的信息
	 */
	public void onBiaodi(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "标的信息");
		// Subject query; it sends the applicant name, the ID number and riskType, but no riskCode.
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=ItemCarInfo&transCode=10005&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 关系人信息
	 */
	public void onGuanxiren(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "关系人信息");
		// Related-party query; it uses the same parameter set as onBiaodi.
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=InsuredsInfo&transCode=10004&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskType=" + riskType);
		System.out.println("关系人接口数据："+intent.getStringExtra("url"));
		startActivity(intent);
	}

	/**
	 * 特别约定信息
	 */
	public void onAssumpsit(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "特别约定");
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=EngagesInfo&transCode=10002&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 车险费率信息
	 */
	public void onCar(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "车险费率");
		// Vehicle rate query; it carries both riskCode and riskType after the applicant fields.
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=CarProfitsInfo&transCode=10006&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskCode=" + riskCode + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 车船税信息
	 */
	public void onCarboat(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "车船税信息");
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=CarTaxInfo&transCode=10007&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 非车保险地址
	 */
	public void onNocar(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "非车保险地址");
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=AddressesInfo&transCode=10008&policyNo="
				+ policyNo + "&appliName=" + appliName + "&appliIdentifyNumber="
				+ zjNum + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 缴费信息
	 */
	public void onJiaofei(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "缴费信息");
		// Payment query; this handler and the three below send only the policy number, riskCode
		// and riskType, with no applicant name or ID number.
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=PaysInfo&transCode=50001&policyNo="
				+ policyNo + "&riskCode=" + riskCode + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 渠道查询
	 */
	public void onQudao(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "渠道查询");
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=ChannelInfo&transCode=30001&policyNo="
				+ policyNo + "&riskCode=" + riskCode + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * 批单信息
	 */
	public void onPidanjiben(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "批单信息");
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=EndorsesInfo&transCode=40001&policyNo="
				+ policyNo + "&riskCode=" + riskCode + "&riskType=" + riskType);
		System.out.println("批单信息："+intent.getStringExtra("url"));
		startActivity(intent);
	}

	/**
	 * 批单支付信息
	 */
	public void onPidanzhifu(View view) {
		Intent intent = new Intent(ChanxianPolicyActivity.this,
				WebViewAcitvity.class);
		intent.putExtra("title", "批单支付");
		intent.putExtra("url",
				"http://app.insurer.example/cpmap/"
				+ "PolicyInfoQuery?transType=EndorseDefrayInfo&transCode=40002&policyNo="
				+ policyNo + "&riskCode=" + riskCode + "&riskType=" + riskType);
		startActivity(intent);
	}

	/**
	 * Shared exit, also called from onCreate with a null view when the record is unusable.
	 */
	public void onBuck(View view) {
		startActivity(new Intent(ChanxianPolicyActivity.this,
				ChanXianActivity.class));
		ChanxianPolicyActivity.this.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key-down, so holding back starts the query
		// page once; returning true skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(
					ChanxianPolicyActivity.this, ChanXianActivity.class));
			ChanxianPolicyActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
