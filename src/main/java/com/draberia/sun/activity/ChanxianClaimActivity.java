/*
 * Fetches the claim records for one policy, lists them, and lets the user open one claim's
 * details, where buttons open web pages or go back to the policy screen. init reads the intent
 * extras and sends a NetTask query. Its response passes through mPromptHandler, which stores the
 * records in list and calls setAdapter. The list field is shared by the adapter, the item click
 * and the back handling, and infoMap holds the tapped record for the detail buttons. pageFlag
 * records whether the detail layout is showing, so back either rebuilds the list view or returns
 * to ChanxianPolicyActivity.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 理赔信息
 */
public class ChanxianClaimActivity extends BaseActivity implements OnItemClickListener {
	private String policyNo,riskCode,riskType;
	private String zjNum,jsonStr;
	private LayoutInflater inflater;
	private LinearLayout layout;
	boolean pageFlag=false;
	private ListView claimList;
	private TextView mesTv;
	private Map<String,String> infoMap;
	private List<Map<String,String>> list;
	/**
	 * Takes the query result from msg.obj with an unchecked cast to a list of string maps. A null
	 * result leaves list as it was and builds no adapter.
	 */
	Handler mPromptHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			list=(List<Map<String,String>>) msg.obj;
			if(list!=null){
				setAdapter(list.size());
			}
		};
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chanxianclaim_activity);
        init();
    }
    /**
     * When the intent has no extras, every field stays null, and params then holds the literal
     * text "null" for policyNo and riskCode.
     */
    private void init(){
		Bundle b=this.getIntent().getExtras();
		if(b!=null){
			policyNo=b.getString("policyNo");
			riskCode=b.getString("riskCode");
			riskType=b.getString("riskType");
			zjNum=b.getString("zjNum");
			jsonStr=b.getString("json");
		}
		String params = "policyNo="+policyNo+"&riskCode="+riskCode+"&transType=ClaimsInfo&transCode=20001";
		NetTask referTask = new NetTask(
				ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CHANXIANCLAIM_ID), params, "PolicyInfoQuery") {
			@Override
			protected void onResponse(NetTask task, Object result) {
				Message msg = new Message();
				msg.obj = result;
				mPromptHandler.sendMessage(msg);
			}
		};
		sendTask(referTask);
    }
    /**
     * Views are looked up again on every call because onItemClick replaces the content view and
     * back restores a fresh one. References from an earlier layout would point at views that are
     * no longer shown.
     */
    public void setAdapter(int length){
    	claimList=(ListView) this.findViewById(R.id.lv_chanxianclaim);
    	mesTv=(TextView) this.findViewById(R.id.tv_claim_mes);
    	ClaimAdapter adapter=new ClaimAdapter(this);
    	claimList.setAdapter(adapter);
    	claimList.setDivider(null);
    	claimList.setDividerHeight(0);
    	claimList.setOnItemClickListener(this);
    	// The count is the number of records returned; for example, three maps gives "…累计出险3次".
    	mesTv.setText("尊敬的客户,您投保的车辆已经累计出险"+length+"次");
    }
	/**
	 * Reads the activity's list field directly, so rows reflect whatever list holds when the
	 * ListView asks for them.
	 */
	public class ClaimAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public ClaimAdapter(Context context) {
			this.inflater = (LayoutInflater) context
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position and convertView is never reused.
			// Inflating with a null parent means the row root's layout parameters are not applied.
			View v=inflater.inflate(
					R.layout.chanxianclaim_list_view, null);
			
			TextView timeTv=(TextView) v.findViewById(R.id.tv_claim_time);
			TextView whysTv=(TextView) v.findViewById(R.id.tv_claim_whys);
			TextView shiguTv=(TextView) v.findViewById(R.id.tv_claim_shigunum);
			TextView peianTv=(TextView) v.findViewById(R.id.tv_claim_peiannum);
			Map<String, String> map = list.get(position);
			timeTv.setText(map.get("CLAIMDATE"));
			whysTv.setText(map.get("DAMAGENAME"));
			shiguTv.setText(map.get("CLAIMNO"));
			peianTv.setText(map.get("CASENO"));
			return v;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// infoMap must be set here before the detail builders and the web-page buttons read fields
		// from the chosen record.
		infoMap=list.get(position);
		// Swapping the content view drops the list screen. Setting pageFlag to true makes back
		// rebuild it instead of leaving the activity.
		setContentView(R.layout.chanxianclaiminfo_layout);
		pageFlag=true;
		layout=(LinearLayout) findViewById(R.id.ll_info);
		inflater=this.getLayoutInflater();
		// riskType "1" or "2" gets the car detail and "3" or "5" the non-car detail. Any other
		// value leaves ll_info empty.
		if(riskType.equals("1")||riskType.equals("2")){
			initCar();
		}else if(riskType.equals("3")||riskType.equals("5")){
			initNocarAndGoods();
		}
	}
	private void initCar(){
		View view=inflater.inflate(
				R.layout.chanxian_car_view, null);
		TextView shiguhaoTv=(TextView) view.findViewById(R.id.tv_car_shiguhao);
		TextView peianhaoTv=(TextView) view.findViewById(R.id.tv_car_peianhao);
		TextView chepaiTv=(TextView) view.findViewById(R.id.tv_car_chepai);
		TextView bdhaoTv=(TextView) view.findViewById(R.id.tv_car_bdhao);
		TextView chuxiandateTv=(TextView) view.findViewById(R.id.tv_car_chuxiandate);
		TextView chuxianwswhysTv=(TextView) view.findViewById(R.id.tv_car_chuxianwswhys);
		TextView zhuangtaiTv=(TextView) view.findViewById(R.id.tv_car_zhuangtai);
		TextView payTv=(TextView) view.findViewById(R.id.tv_car_pay);
		
		shiguhaoTv.setText(infoMap.get("CLAIMNO"));
		peianhaoTv.setText(infoMap.get("REGISTNO"));
		chepaiTv.setText(infoMap.get("LICENSENO"));
		bdhaoTv.setText(infoMap.get("POLICYNO"));
		chuxiandateTv.setText(infoMap.get("DAMAGESTARTDATE"));
		chuxianwswhysTv.setText(infoMap.get("DAMAGENAME"));
		zhuangtaiTv.setText(infoMap.get("CASETYPE"));
		payTv.setText(infoMap.get("PAYFLAG"));
		// Each click inflates a new content view, so ll_info holds just this one detail view.
		layout.addView(view);
	}
	private void initNocarAndGoods(){
		View view=inflater.inflate(
				R.layout.chanxian_nocar_view, null);
		TextView baoanrenTv=(TextView) view.findViewById(R.id.tv_nocar_baoanren);
		TextView bdhaoTv=(TextView) view.findViewById(R.id.tv_nocar_bdhao);
		TextView batimeTv=(TextView) view.findViewById(R.id.tv_nocar_batime);
		TextView peianhaoTv=(TextView) view.findViewById(R.id.tv_nocar_peianhao);
		TextView zhuangtaiTv=(TextView) view.findViewById(R.id.tv_nocar_zhuangtai);
		TextView lianhaoTv=(TextView) view.findViewById(R.id.tv_nocar_lianhao);
		TextView payTv=(TextView) view.findViewById(R.id.tv_nocar_pay);
		baoanrenTv.setText(infoMap.get("REPORTORNAME"));
		bdhaoTv.setText(infoMap.get("POLICYNO"));
		batimeTv.setText(infoMap.get("REPORTDATE"));
		peianhaoTv.setText(infoMap.get("REGISTNO"));
		zhuangtaiTv.setText(infoMap.get("CASETYPE"));
		lianhaoTv.setText(infoMap.get("CLAIMNO"));
		payTv.setText(infoMap.get("PAYFLAG"));
		layout.addView(view);
	}
	/**
	 * Builds the page address from the policy, the risk values and the selected record's REGISTNO,
	 * each passed through enc, with pass fixed at 1.
	 */
	public void onChuxian(View v){
		Intent intent=new Intent(this,WebViewAcitvity.class);
		intent.putExtra("title", "出险经过");
		intent.putExtra("url", "http://app.insurer.example/cpmap/PolicyInfoQuery?" +
				"transType=ClaimsInfo&transCode=20001&policyNo="+enc(policyNo)+"&riskCode="+enc(riskCode)+"&pass=1"+"&registNo="+enc(infoMap.get("REGISTNO"))+"&riskType="+enc(riskType));
		startActivity(intent);
	}
	/**
	 * A null value becomes the text "null", so the parameter is still sent. Otherwise the value is
	 * form-encoded, for example "A B" becomes "A+B". UTF-8 is always supported, so the catch only
	 * returns the raw value in theory.
	 */
	private static String enc(String value){
		if(value==null){
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	public void onHeding(View v){
		Intent intent=new Intent(this,WebViewAcitvity.class);
		intent.putExtra("title", "核定损失");
		String strs="http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimDamagesInfo&transCode=20002&policyNo="+enc(policyNo)+"&riskCode="+enc(riskCode)+"&riskType="+enc(riskType)+"&licenseNo="+enc(infoMap.get("LICENSENO"));
		// Car types add CASENO and type "3" adds CLAIMNO. Type "5" and any other value send only
		// the base parameters.
		if(riskType.equals("1")||riskType.equals("2")){//车
			strs+="&caseNo="+enc(infoMap.get("CASENO"));
		}else if(riskType.equals("3")){//非车
			strs+="&claimNo="+enc(infoMap.get("CLAIMNO"));
		}
		intent.putExtra("url", strs);
		startActivity(intent);
	}
	public void onSuopei(View v){
		Intent intent=new Intent(this,WebViewAcitvity.class);
		intent.putExtra("title", "索赔材料");
		String str="http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimBillsInfo&transCode=20004&policyNo="+enc(policyNo)+"&riskCode="+enc(riskCode)+"&riskType="+enc(riskType);
		// For claim materials, car types key on CASENO while type "3" keys on REGISTNO rather than
		// CLAIMNO.
		if(riskType.equals("1")||riskType.equals("2")){//车
			str+="&caseNo="+enc(infoMap.get("CASENO"));
		}else if(riskType.equals("3")){//非车
			str+="&registNo="+enc(infoMap.get("REGISTNO"));
		}
		intent.putExtra("url", str);
		startActivity(intent);
	}
	public void onPeikuanzpay(View v){
		Intent intent=new Intent(this,WebViewAcitvity.class);
		intent.putExtra("title", "赔款支付");
		String str="http://app.insurer.example/cpmap/PolicyInfoQuery?transType=DefrayDatasInfo&transCode=20006&policyNo="+enc(policyNo)+"&riskCode="+enc(riskCode)+"&riskType="+enc(riskType);
		// Same branching as onHeding: CASENO for car types, CLAIMNO for type "3", nothing extra
		// otherwise.
		if(riskType.equals("1")||riskType.equals("2")){//车
			str+="&caseNo="+enc(infoMap.get("CASENO"));
		}else if(riskType.equals("3")){//非车
			str+="&claimNo="+enc(infoMap.get("CLAIMNO"));
		}
		intent.putExtra("url", str);
		startActivity(intent);
	}
	public void onLiucheng(View v){
		Intent intent=new Intent(this,WebViewAcitvity.class);
		intent.putExtra("title", "处理流程");
		// Here claimNo is always sent, while riskCode is appended only for car types and REGISTNO
		// only for type "3".
		String str="http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimProcessInfo&transCode=20003&policyNo="+enc(policyNo)+"&claimNo="+enc(infoMap.get("CLAIMNO"))+"&riskType="+enc(riskType);
		
		if(riskType.equals("1")||riskType.equals("2")){//车
			str+="&riskCode="+enc(riskCode);
		}else if(riskType.equals("3")){//非车
			str+="&registNo="+enc(infoMap.get("REGISTNO"));
		}
		intent.putExtra("url", str);
		startActivity(intent);
	}
	public void onMoney(View v){
		Intent intent=new Intent(this,WebViewAcitvity.class);
		intent.putExtra("title", "赔偿金额");
		// The compensation page uses the same parameters for every riskType, with no branch.
		String str="http://app.insurer.example/cpmap/PolicyInfoQuery?transType=CompensatesInfo&transCode=20005&policyNo="+enc(policyNo)+"&riskCode="+enc(riskCode)+"&claimNo="+enc(infoMap.get("CLAIMNO"))+"&riskType="+enc(riskType);
		
		intent.putExtra("url", str);
		startActivity(intent);
	}
	public void onPolicy(View v){
		Intent intent=new Intent(this,ChanxianPolicyActivity.class);
		// zjNum and json from the incoming extras are passed back so the policy screen gets the
		// same inputs it sent. finish then removes this activity from the back stack.
		intent.putExtra("zjNum", zjNum);
		intent.putExtra("json", jsonStr);
		startActivity(intent);
		finish();
	}
	public void onBuck(View v){
		// Does the same as the back key in onKeyDown, so the on-screen back button and the
		// hardware key behave alike.
		if(pageFlag){
			setContentView(R.layout.chanxianclaim_activity);
			// The list comes from the earlier response and is not fetched again. setAdapter
			// rebinds the list to the freshly set layout.
			setAdapter(list.size());
			pageFlag=false;
		}else{
			Intent intent=new Intent(this,ChanxianPolicyActivity.class);
			intent.putExtra("zjNum", zjNum);
			intent.putExtra("json", jsonStr);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here. Repeated events from a held key, and all
		// other keys, go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if(pageFlag){
				setContentView(R.layout.chanxianclaim_activity);
				setAdapter(list.size());
				pageFlag=false;
			}else{
				Intent intent=new Intent(this,ChanxianPolicyActivity.class);
				intent.putExtra("zjNum", zjNum);
				intent.putExtra("json", jsonStr);
				startActivity(intent);
				finish();
			}
			// Returning true consumes the key, so the default back handling never runs for a
			// handled press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
