/*
 * Service menu screen: each button records an event and replaces this screen with the
 * life-insurance query, the property-insurance query or an AddressActivity list chosen by a type
 * extra. Going back, whether by the back button, the back key or a rightward fling on the
 * background, returns to the screen named by the int extra "page" (1 to 5). When the intent has no
 * extras it returns to MainActivity instead. Touches on the background pass through onTouch to the
 * GestureDetector, which calls onFling.
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.draberia.sun.R;
import com.draberia.sun.cpa.MobclickAgent;

public class ServeActivity extends Activity implements View.OnTouchListener,GestureDetector.OnGestureListener {
	private GestureDetector detector;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serve_activity);
		// The activity is its own gesture listener. Only onFling acts; the other callbacks do
		// nothing and return false.
		detector = new GestureDetector((GestureDetector.OnGestureListener) this);
		FrameLayout fl = (FrameLayout) findViewById(R.id.bg);
        fl.setOnTouchListener(this);
        // Being long-clickable makes the FrameLayout consume the down event after onTouch returns
        // false. The rest of the gesture, which onFling needs, then still reaches the listener.
        fl.setLongClickable(true);
	}

	public void onShouXian(View v) {
		MobclickAgent.onEvent(this, "寿险", "3");
		startActivity(new Intent(this, ShouXianActivity.class));
		finish();
	}

	public void onChanXian(View v) {
		MobclickAgent.onEvent(this, "产险", "3");
		startActivity(new Intent(this, ChanXianActivity.class));
		finish();
	}

	public void onFuwu(View v) {
		MobclickAgent.onEvent(this, "寿险服务地址", "3");
		Intent intent = new Intent(this,AddressActivity.class);
		// AddressActivity picks its list from this type value. The four address buttons differ
		// only in this value and the event name.
		intent.putExtra("type", "sxadd");
		startActivity(intent);
		finish();
	}

	public void onCxFuwu(View v) {
		MobclickAgent.onEvent(this, "产险服务地址", "3");
		Intent intent = new Intent(this,AddressActivity.class);
		intent.putExtra("type", "cxadd");
		startActivity(intent);
		finish();
	}

	public void onLipei(View v) {
		MobclickAgent.onEvent(this, "理赔定点医院", "3");
		Intent intent = new Intent(this,AddressActivity.class);
		intent.putExtra("type", "lpadd");
		startActivity(intent);
		finish();
	}

	public void onTijian(View v) {
		MobclickAgent.onEvent(this, "体检定点医院", "3");
		Intent intent = new Intent(this,AddressActivity.class);
		intent.putExtra("type", "tjadd");
		startActivity(intent);
		finish();
	}

	public void onBuck(View v) {
		buck();
	}
	
	public void buck() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// getInt returns 0 when the key is missing. A value outside 1 to 5 starts nothing, yet
			// finish still runs, so the screen closes without opening another.
			int page = b.getInt("page");
			if (page == 1) {
				startActivity(new Intent(this, MainActivity.class));
			} else if (page == 2) {
				startActivity(new Intent(this, JiaofeiActivity.class));
			} else if (page == 3) {
				startActivity(new Intent(this, YunjiActivity.class));
			} else if (page == 4) {
				startActivity(new Intent(this, AssistantActivity.class));
			} else if (page == 5) {
				startActivity(new Intent(this, MoreActivity.class));
			}
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeats from a held key go to super. Returning
		// true keeps the default back handling from also finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			buck();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//判断手势划过的距离
				if(e1.getX()-e2.getX()<-120){
					MobclickAgent.onEvent(this, "首页", "1");
					Bundle b = getIntent().getExtras();
					if (b != null) {
						int page = b.getInt("page");
						if (page == 1) {
							startActivity(new Intent(this, MainActivity.class));
						} else if (page == 2) {
							startActivity(new Intent(this, JiaofeiActivity.class));
						} else if (page == 3) {
							startActivity(new Intent(this, YunjiActivity.class));
						} else if (page == 4) {
							startActivity(new Intent(this, AssistantActivity.class));
						} else if (page == 5) {
							startActivity(new Intent(this, MoreActivity.class));
						}
					} else {
						startActivity(new Intent(this, MainActivity.class));
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					
				}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
