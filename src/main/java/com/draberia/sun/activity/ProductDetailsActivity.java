package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.cpa.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ProductDetailsActivity extends BaseActivity implements java.lang.Runnable {
	public static final String TAG = "ProductDetailsActivity";
	public static final String EXTRAL_URL = "Url";
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_TITLE = "product_title";
	private WebView mWebView ;
	/**
	 * Volatile because it is written on the UI thread by shouldOverrideUrlLoading and read by
	 * run() on the worker thread. It starts empty and is never cleared, so once set it stays set
	 * for any later purchase.
	 */
	private volatile String pro_info="";
	private String pro_id="";
	private String initUrl;
	ProgressDialog dialog=null;
	private View insureView;
	/**
	 * Static and written just before the save prompt is shown. DownloadTask reads it only when
	 * doInBackground runs, so it uses whichever link was intercepted last.
	 */
	private static String downUrl;
	private HashMap<String, String> insuislfeMap = new HashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String Url=intent.getStringExtra(EXTRAL_URL);
		pro_id=intent.getStringExtra(PRODUCT_ID);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_details_activity);
		initUrl = Url ;
		mWebView = (WebView) findViewById(R.id.product_detail_webview);
		
		insuislfeMap.put("483", "P");
		insuislfeMap.put("484", "P");
		insuislfeMap.put("482", "P");
		insuislfeMap.put("502", "P");
		insuislfeMap.put("503", "P");
		insuislfeMap.put("642", "P");
        insuislfeMap.put("269", "P");
        insuislfeMap.put("271", "P");
        insuislfeMap.put("262", "L");
		insuislfeMap.put("263", "L");
		insuislfeMap.put("266", "L");
		insuislfeMap.put("265", "L");
		insuislfeMap.put("267", "L");
		insuislfeMap.put("270", "P");
		insuislfeMap.put("268", "L");
		
		// The dialog is shown before loading and is closed only by onPageFinished or by an error
		// on initUrl itself.
		dialog = ProgressDialog.show(this, null, "页面加载中，请稍后...");
		mWebView.loadUrl(Url);
		System.out.println("productURL:" + Url);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("gap://")){
					pro_info = url.substring(6);
				}else{//弹出对话框将文件保存到sd卡
					downUrl = "http://" + url.substring(15);
					new AlertDialog.Builder(ProductDetailsActivity.this)
							.setTitle(R.string.tips)
							.setMessage(R.string.savetosd)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()){
					    				startDown();
					    			}else{
					    				Toast.makeText(getApplicationContext(), R.string.nosdcard, Toast.LENGTH_LONG).show();
					    			}
								}
							})
							.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {}
							})
							.show();
				}
				// Returning true for every URL means the WebView never navigates to a clicked link
				// itself. Each link ends up either as product data or as a download prompt.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}
			// When any other URL fails, the view falls back to the initial page, and the dialog
			// stays up until that page finishes.
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				if(initUrl.equals(failingUrl))//页面本身打不开: 不再重载, 关闭等待框
					dialog.dismiss();
				else
					view.loadUrl(initUrl);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(!url.contains("gap://"))
					super.onPageStarted(view, url, favicon);
			}
		});
	}

    private void startDown(){
    	DownloadTask task = new DownloadTask();
		task.execute();
    }

	public void onReturn(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			Log.d("HTML", "" + html);
		}
	}

	public void onInsure(View v) {
		insureView = v;
		// Stays disabled until run() either leaves the activity or re-enables it on the UI thread,
		// so repeated taps do not start several polling threads.
		v.setClickable(false);
		// purchase() runs inside the page, and the polling thread then waits for
		// shouldOverrideUrlLoading to fill pro_info.
		mWebView.loadUrl("javascript:purchase()");
		Thread t = new Thread(this);
		t.start();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void run() {
		// Polls up to 50 times at 100 ms, so the wait ends after about five seconds or as soon as
		// pro_info is non-empty.
		for(int i = 0;i < 50;i++){
			if(pro_info.length() > 0){
				break;
			}
			try{
				Thread.sleep(100);
			}catch(InterruptedException ie){
				ie.printStackTrace();
			}
		}
		if(pro_info.length() > 0){
			onEvent("投保-" + ProductListBean.Title);
			Intent intent = new Intent(this, InsureActivity.class);
			intent.putExtra("pro_info", pro_info);
			startActivity(intent);
			finish();
		} else {//页面没有给出产品信息: 投保按钮恢复可点
			// insureView has to be changed on the UI thread, while run() is executing on the
			// worker thread started by onInsure.
			runOnUiThread(new Runnable() {
				public void run() {
					insureView.setClickable(true);
				}
			});
		}
	}
	
	public void onEvent(String event) {
		MobclickAgent.onEvent(this, event, "2");
	}
	
	class DownloadTask extends AsyncTask<String,Integer,Integer>{
		ProgressDialog pdialog;
		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(ProductDetailsActivity.this);
			pdialog.setTitle(R.string.downloading);
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.show();
		}


		@Override
		protected Integer doInBackground(String... params) {
			InputStream is = null;
			OutputStream os = null;
			HttpURLConnection con = null;
			try {
				URL url = new URL(downUrl);
				con = (HttpURLConnection)url.openConnection();
				con.setConnectTimeout(10 * 1000);
				con.connect();
				String contentDisposition = con.getHeaderField("Content-Disposition");
				if (contentDisposition == null) {
					return -1;//没有文件名(文件不存在): 下载失败
				}
				// For a header such as "attachment; filename=a.pdf", indexOf("name=") finds the
				// match inside filename and +5 skips past it, leaving "a.pdf".
				int index = contentDisposition.indexOf("name=")+5;
				String downFileName = contentDisposition.substring(index);
				// Turns the header's characters back into ISO-8859-1 bytes and decodes those bytes
				// as GBK, so a Chinese file name sent as raw GBK bytes comes out readable.
				downFileName = new String(downFileName.getBytes("iso-8859-1"), "gbk");
				File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/产品下载/");
				if (!sd.exists()) {
					sd.mkdirs();
				}
				final File file = new File(sd, downFileName);
				// An existing non-empty file is kept and the body is never read. A missing or
				// zero-length file is written anew.
				if (!file.exists() || file.length() <= 0) {
					is = con.getInputStream();
					os = new FileOutputStream(file);
					byte[] bytes = new byte[1024];
					int len = 0;
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ((len = is.read(bytes)) != -1) {
						os.write(bytes, 0, len);
					}
					os.close();
					is.close();
					return 0;//下载成功
				} else {
					return 1;//文件存在
				}
			} catch (IOException e) {
				e.printStackTrace();
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return -1;//下载失败
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// 0 means saved, 1 means the file already existed, and -1 means there was no
			// Content-Disposition or an I/O error. Each handled case closes the spinner opened in
			// onPreExecute.
			switch (result) {
			case 0:
				pdialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.downloadsuccess, Toast.LENGTH_LONG).show();
				break;
			case 1:
				pdialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.exist, Toast.LENGTH_LONG).show();
				break;
			case -1:
				// After a failed download, the initial product page is loaded again.
				mWebView.loadUrl(initUrl);
				pdialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.downloadfailure,Toast.LENGTH_LONG).show();
				break;
			case -2:
				pdialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.nonetwork, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
}
