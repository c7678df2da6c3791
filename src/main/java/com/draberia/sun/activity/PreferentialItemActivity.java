/*
 * Shows a single coupon, passed as a serialized PreferentialBean in the "item" extra, and lets the
 * user download it. init fills the image and title, and splits the description at "http" to turn
 * the part after it into a clickable link. onDownload sends a NetTask with the coupon code and the
 * account name, then shows a toast and closes once a response arrives. The back key and onBuck
 * just finish the activity.
 */
package com.draberia.sun.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.PreferentialBean;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.AsyncImageLoader;
import com.draberia.sun.network.jsonnet.NetTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PreferentialItemActivity extends BaseActivity implements View.OnClickListener {

	//布局
	private TextView nameTv;
	/**
	 * Set by init and read by onDownload. It stays null when the intent has no extras.
	 */
	private String code;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preferentialitem_activity);
        
		init();
		
	}

	
	private void init(){
		Bundle b = getIntent().getExtras(); 
		// Without extras, the views keep their layout defaults.
		if(b!=null){
			PreferentialBean item = (PreferentialBean) b.getSerializable("item");
			
			ImageView iv = (ImageView) findViewById(R.id.iv_preitem);
			TextView tv = (TextView) findViewById(R.id.tv_peritem);
			String title = item.couponTitle;
			String context = item.couponDescribe;
			code = item.couponCode;
			String url = "http://app.insurer.example/cpmap/" + item.imageURL;
            new AsyncImageLoader(url).loadDrawable(url, iv, new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
                }
            });
            // Only split[1] is used. For "A httpB httpC", split is ["A ", "B ", "C"], so the link
            // is "httpB " and "C" is dropped. With no "http", the link is empty.
            String[] split = context.split("http");
            String link = split.length > 1 ? "http"+split[1] : "";
            // Wrapped as an anchor so that Html.fromHtml below produces a clickable span. An empty
            // link yields an anchor with no text.
            link = "<a href="+link+">"+link+"</a>";
            tv.setText("  【"+title+"】   "+split[0]);
		     // The movement method is what lets link spans in the TextView respond to taps.
		     tv.setMovementMethod(LinkMovementMethod.getInstance());
		     
		     TextView urlTv = (TextView) findViewById(R.id.tv_url);
		     urlTv.setText(Html.fromHtml(link));
		     urlTv.setMovementMethod(LinkMovementMethod.getInstance());
		  
		}
			
		
		

	}
	
	
	public void onDownload(View view){
		
		  // For example, code "C1" and account "138" give "BUSINESSID=C1&MOBILE=138".
		  String params ="BUSINESSID="+code+"&MOBILE="+Constants.ACCOUNDNAME;
            NetTask referTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_REFER_PID), params, "Coupon") {
                @Override
                protected void onResponse(NetTask task, Object result) {
                	// Any response counts as success: the result is not inspected before the toast
                	// and finish.
                	showToast("下载优惠券成功", Toast.LENGTH_LONG);
                	 finish();
                }
            };
            sendTask(referTask);
        
		
	}
	public void onClick(View v) {
		// The id is read but not used, so clicks routed here have no effect.
		v.getId();

	}
	public void onBuck(View view){
	      finish();
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press finishes the activity. Repeats go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Blocking fetch with a 6000 ms connect timeout and no caching. It returns null when anything
	 * fails.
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
}
