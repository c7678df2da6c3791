/*
 * Lists the insured persons linked to the current customer. onCreate sends a queryInsuredInfo
 * request for Constants.CUSTID, and the response is posted to mPromptHandler. The handler takes
 * the insured list from the returned HolderBean, drops repeated entries whose ID number equals the
 * "identnum" extra, and binds the list to the ListView. Tapping a row stores that InsuredBean in
 * Constants under "SELECTED_INSURED" and opens InsuredPersonInfoActivity; the add button opens
 * InsuredPersonInfoModifyActivity.
 */
package com.draberia.sun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.InsuredBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表类
 */
public class ContactInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    HolderBean holderInfo;
    /**
     * Shared by the adapter and by onItemClick, so row positions are indexes into this list; it is
     * null until the response arrives.
     */
    ArrayList<InsuredBean> lists = null;
    
    /**
     * 身份证件号码
     */
    private String identNum;
    
    /**
     * 适配器变量
     */
    ContactInfoAdpter adapter;

    /**
     * Created along with the activity, so handleMessage runs on the thread that built the
     * activity.
     */
    Handler mPromptHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj is cast to HolderBean; any other result type fails the cast.
            holderInfo = (HolderBean) msg.obj;
            lists = holderInfo.getInsuredList();
            if (lists == null) {
                lists = new ArrayList<InsuredBean>();
            }
            Log.d("Contact info", identNum+"");
            boolean remmarkFlag = false;
            for(int i = 0;i<lists.size();i++){
            	String recogIden = lists.get(i).getInsuredIdentityNum();
            	// Keeps the first match and removes later ones; i-- rewinds so the element shifted
            	// into slot i is still checked. With IDs [A, B, a, A] and identNum A, index 0 is
            	// kept and index 2 is removed; i goes back to 1, and the former index 3, now at 2,
            	// is removed, leaving [A, B]. A null identNum matches nothing.
            	if (recogIden != null && recogIden.equalsIgnoreCase(identNum)) {
            		if(!remmarkFlag){// 第一个不用去除
            			remmarkFlag = true;
					}else {//第二个开始去除
						lists.remove(i);
						i--;
					}
				}
            }
            initListView(lists);
        }

    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactinfo_activity);
		identNum = getIntent().getStringExtra("identnum");
		Button bt_contactinfo_add = (Button) findViewById(R.id.bt_contactinfo_add);
		bt_contactinfo_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEvent("关系人新增");
				Intent intent = new Intent(ContactInfoActivity.this, InsuredPersonInfoModifyActivity.class);
				intent.putExtra("ANDORMODIFY", 0);
				startActivity(intent);
			}
		});
		
        // Request parameters for the customer-info protocol, sent under the "Customer"
        // transaction.
        StringBuffer holder_path = new StringBuffer();
		holder_path.append("method=queryInsuredInfo");
		holder_path.append("&CUSTID=");
		holder_path.append(Constants.CUSTID);
		NetTask getInfoTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CUSTOMERINFOPROTOCOL_ID),holder_path.toString(),"Customer") {

			@Override
			protected void onResponse(NetTask task, Object result) {
				Message msg = new Message();
				msg.obj = result;
				mPromptHandler.sendMessage(msg);

			}

		};
		sendTask(getInfoTask);
	}
	/**
     * 返回上一级页面
     * @param view 事件源
     */
    public void onReturn(View view) {
    	finish();
    	
    }
    /**
     * 返回到用户中心页面上
     * @param view 按钮对象
     */
    public void onUser(View view){
    	Intent intent = new Intent(ContactInfoActivity.this,UserInfoActivity.class);
    	startActivity(intent);
        ContactInfoActivity.this.finish();
    }
	
    
    private void initListView(ArrayList<InsuredBean> list){
    	ListView lv = (ListView) findViewById(R.id.contact_listview);
    	adapter=new ContactInfoAdpter(list, ContactInfoActivity.this);
    	
    	lv.setAdapter(adapter);
    	lv.setDivider(null);
    	
    	lv.setOnItemClickListener(ContactInfoActivity.this);
	}
    /**
     * 点击联系人列表响应事件
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// Skips the tap on an empty list; position comes from the same list the adapter shows.
    	if (lists.size()>0) {
			InsuredBean bean = lists.get(position);
			Constants.put("SELECTED_INSURED", bean);
			Intent intent = new Intent(ContactInfoActivity.this,InsuredPersonInfoActivity.class);
			startActivity(intent);
		}
		
		
	}
    
	/**
	 * 联系人列表适配器
	 *
	 */
    class ContactInfoAdpter extends BaseAdapter {
		private LayoutInflater inflater;//布局加载器
		/**
		 * Holds the list passed in, which is the activity's lists object itself.
		 */
		private List<? extends Object> mArrayList;

        public ContactInfoAdpter(List<? extends Object> itemList, Context context) {
            mArrayList = itemList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getCount() {
            return mArrayList.size();
        }

        public Object getItem(int position) {
        	// Returns null for an empty or absent list instead of indexing into it.
        	return (mArrayList == null || mArrayList.isEmpty()) ? null : mArrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	// Inflates a new row on every call; convertView is not reused.
        	View view = inflater.inflate(R.layout.contactinfo_list_view, null);
        	TextView nameTv = (TextView) view.findViewById(R.id.tv_con_name);
        	InsuredBean insured = (InsuredBean) mArrayList.get(position);
        	String name = insured.getInsuredName();
        	nameTv.setText(name);
        	
			return view;
		}
	}
    public void onEvent(String eventName) {
        // Records an analytics event with the given name and the fixed extra argument "7".
        MobclickAgent.onEvent(ContactInfoActivity.this, eventName,"7");
    }
}
