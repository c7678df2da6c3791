/*
 * Help screen whose two entries open the web view screen on bundled asset pages, passing a title
 * and a file URL as extras. Both the on-screen return action and the back key open MoreActivity
 * and finish this screen instead of simply popping it.
 */
package com.draberia.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;

public class HelpActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.help_activity);
	}
	
	public void onShengming(View v){
		Intent i=new Intent(this,WebViewAcitvity.class);
		i.putExtra("title","免责声明");
		i.putExtra("url","file:///android_asset/shengming.html");
		startActivity(i);
	}
	
    public void onHelp(View v){
  	  Intent i=new Intent(this,WebViewAcitvity.class);
  	  i.putExtra("title","帮助信息");
  	  i.putExtra("url","file:///android_asset/help/helpindex.html");
  	  startActivity(i);	  	
    }
    
    public void onBuck(View v){
		Intent i=new Intent(this,MoreActivity.class);
		startActivity(i);
		finish();
    }	
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=true;
		// Only the first back key event is intercepted; auto-repeated presses and all other keys
		// go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			Intent i=new Intent(this,MoreActivity.class);
			startActivity(i);
			finish();

		}else{
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
    
    
}
