/*
 * Lists coupons fetched as JSON and lets a logged-in user open one. connect shows a progress
 * dialog, then on a background thread posts to "couponListsResp.json" through HttpConnect. It
 * parses ret.body.productLists into PreferentialBean objects and signals mHandler with what 0, or
 * errorHandler with what 6 on failure. init then binds InfoAdapter or shows the empty-state text.
 * The adapter dismisses the dialog once the last row is built. The back key and onBuck both return
 * to YunjiActivity.
 */
package com.draberia.sun.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.PreferentialBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.network.AsyncImageLoader;
import com.draberia.sun.network.jsonnet.HttpConnect;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferentialActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Filled by the background thread in connect and read on the main thread only after message 0
	 * arrives.
	 */
	public List<PreferentialBean> list;
	/**
	 * Dismissed by init, by mHandler on what 1, or by errorHandler.
	 */
	public ProgressDialog  pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preferential_activity);

		connect();

	}

	public void connect(){
		pd = new ProgressDialog(this);  
        pd.setMessage("数据加载中..."); 
        pd.show(); 
		new Thread(){
			@Override
			public void run() {
				// One Message serves both error paths, and each run sends it at most once.
				Message ms = new Message();
				try {
					HttpConnect conn = new HttpConnect(PreferentialActivity.this);
					String url = "couponListsResp.json";
					String json = conn.postConnect(url, "");
					// An empty response body is reported as a network error with the neterr
					// string.
					if(!json.equals("")){
						JSONObject o  = new JSONObject(json);
						JSONObject  obj1 = o.getJSONObject("ret");
						JSONObject  obj3 = obj1.getJSONObject("body");
						JSONArray arrlist = obj3.getJSONArray("productLists");
						list = new ArrayList<PreferentialBean>();
						// Each element must carry all four string keys. A missing key throws
						// JSONException, which the catch below reports as neterr.
						for(int i=0;i<arrlist.length();i++){
							PreferentialBean bean = new PreferentialBean();
							JSONObject obj = (JSONObject) arrlist.get(i);
							bean.imageURL = obj.getString("imageURL");
							bean.couponTitle = obj.getString("couponTitle");
							bean.couponDescribe = obj.getString("couponDescribe");
							bean.couponCode = obj.getString("couponCode");
							list.add(bean);
						}
						// Sent only after the whole list is built, so init never sees a partly
						// filled list.
						mHandler.sendEmptyMessage(0);
					}else{
						 String error = getString(R.string.neterr);
						 ms.obj = error;
	                     ms.what = 6;
	                     errorHandler.sendMessage(ms);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ms.obj = getString(R.string.neterr);
					ms.what = 6;
					errorHandler.sendMessage(ms);
				}
			}
		}.start();
	}
	//Handler更新UI
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 builds the list, what 1 only dismisses the dialog, and other codes are
			// ignored.
			switch (msg.what) {
				case 0:
					init();
					break;
				case 1:
				    pd.dismiss();
					break;
			}
		}
	};

	private void init() {
		pd.dismiss();
		ListView stationList= (ListView) findViewById(R.id.lv_pre);

		// An empty productLists array shows the tv_noinfo text instead of an adapter.
		if(list.size()!=0){
			InfoAdapter adapter = new InfoAdapter(this);  
			//为ListView绑定适配器  
			stationList.setAdapter(adapter);
			// 删除其自带的分隔线
			stationList.setDivider(null);
			stationList.setDividerHeight(0);
		}else{
			TextView tv = (TextView) findViewById(R.id.tv_noinfo);
			tv.setVisibility(View.VISIBLE);
		}
	}

    public void onEvent() {
        // Records the event through MobclickAgent with a fixed label and the value "5".
        MobclickAgent.onEvent(this, "优惠券下载详情", "5");
    }
	/**
	 * Reads the outer list directly and uses the row position as the item id.
	 */
	public class InfoAdapter extends BaseAdapter {  
	    private LayoutInflater inflater; //动态布局映射 
	    public InfoAdapter(Context context) {  
	        this.inflater = (LayoutInflater) context  
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    }  
	  
	    //取得数据适配器的个数  
	    public int getCount() {  
	        return list.size();  
	    }  
	  
	    //取得数据的适配器对象  
	    public Object getItem(int position) {  
	        return list.get(position);  
	    }  
	  
	    //取得数据的适配器Id  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	  
	    //取得每一个item的显示内容  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	  
	        View view = null;
	        // Inflates a new row on every call and does not reuse convertView.
	        view = inflater.inflate(R.layout.preferential_list_view, null);
	        ImageView im = (ImageView) view.findViewById(R.id.im_pre);
            TextView tv = (TextView) view.findViewById(R.id.tv_pre_text);
            TextView contv = (TextView) view.findViewById(R.id.tv_pre_context);
            Button btn = (Button) view.findViewById(R.id.btn_pre);

            final PreferentialBean bean = list.get(position);
            // The bean's imageURL is appended to a fixed base address. AsyncImageLoader is given
            // the ImageView, and the callback here is empty.
            String url = "http://app.insurer.example/cpmap/" + bean.imageURL;
            new AsyncImageLoader(url).loadDrawable(url, im, new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
                }
            });
            tv.setText("【"+bean.couponTitle+"】");
            contv.setText("  "+bean.couponDescribe);
            btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty ACCOUNDNAME means no login. In that case the click opens
					// LoginActivity with "page" set to "pre". Otherwise it logs the event and
					// passes the bean as the "item" extra, which PreferentialItemActivity reads
					// back with getSerializable.
					if(Constants.ACCOUNDNAME.equals("")){
						showToast("请先登录...", Toast.LENGTH_LONG);
						Intent i = new Intent(PreferentialActivity.this,LoginActivity.class);
						i.putExtra("page", "pre");
						startActivity(i);
					}else{
						onEvent();
						Intent intent = new Intent(PreferentialActivity.this,PreferentialItemActivity.class);
						  intent.putExtra("item",bean);
						  startActivity(intent);
					}
					
				}
			});
	        
	        // Building the last position ends loading. For example, with 3 coupons, position 2
	        // sends what 1 to dismiss the dialog.
	        if(position==list.size()-1){
	        	mHandler.sendEmptyMessage(1);
	        }
	        return view;  
	    }
	}
	/**
	 * Left empty because each row reacts through its own button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	/**
	 * Blocking download with a 6000 ms connect timeout and caches off, so the calling thread must
	 * not be the main thread. Any exception is printed and null is returned.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap=null;
		try {
		myFileURL = new URL(url);
		//获得连接
		HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
		//设置超时时间为6000毫秒
		conn.setConnectTimeout(6000);
		//连接设置获得数据流
		conn.setDoInput(true);
		//不使用缓存
		conn.setUseCaches(false);
		//得到数据流
		InputStream is = conn.getInputStream();
		//解析得到图片
		bitmap = BitmapFactory.decodeStream(is);
		//关闭数据流
		is.close();

		} catch (Exception e) {

		e.printStackTrace();
		}
		return bitmap;

		}
	public void onBuck(View view){
		// Same path as the back key: open YunjiActivity and finish this one.
		Intent intent = new Intent(this, YunjiActivity.class);
		startActivity(intent);
		finish();
  }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, with repeat count 0, is consumed. Held-key repeats fall through to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, YunjiActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    pd.dismiss();
                    // msg.obj carries the neterr text set in connect.
                    Toast.makeText(PreferentialActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

}
