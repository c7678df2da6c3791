/*
 * Home-bar screen for the 云集 tab. Five LinearLayout buttons and a background FrameLayout handle
 * navigation. Each path records an event through MobclickAgent with a label and a numeric string,
 * then starts the target activity. Tab switches also call finish() so the old tab screen leaves
 * the back stack. Touches on the background go from onTouch into the GestureDetector, which calls
 * onFling back on this activity, and the back key goes to MainActivity.
 */
package com.draberia.sun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draberia.sun.R;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.extendsfunction.activity.RuleAndKnowladgeActivity;

/**
 * 云集
 */
public class YunjiActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private GestureDetector mGestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yunji_activity);
		// The activity itself is the OnGestureListener, so detected gestures arrive in onDown,
		// onFling and the other callbacks below.
		mGestureDetector = new GestureDetector(this);
		FrameLayout fl = (FrameLayout) findViewById(R.id.bg);
		fl.setOnTouchListener(this);
		// onTouch returns what onDown returns, which is false for the first touch, so the frame's
		// own onTouchEvent then runs. Being long-clickable makes the frame consume that down
		// event, so the later move and up events keep reaching onTouch and onFling can fire.
		fl.setLongClickable(true);
		init();
	}

	/**
	 * btn_yunji is registered as well, but onClick has no branch for its id, so tapping it does
	 * nothing.
	 */
	private void init() {
		LinearLayout home = (LinearLayout) findViewById(R.id.btn_home);
		home.setOnClickListener(this);
		LinearLayout jiaofei = (LinearLayout) findViewById(R.id.btn_jiaofei);
		jiaofei.setOnClickListener(this);
		LinearLayout yunji = (LinearLayout) findViewById(R.id.btn_yunji);
		yunji.setOnClickListener(this);
		LinearLayout fuzhu = (LinearLayout) findViewById(R.id.btn_fuzhu);
		fuzhu.setOnClickListener(this);
		LinearLayout more = (LinearLayout) findViewById(R.id.btn_more);
		more.setOnClickListener(this);
	}

	/**
	 * Opens ProductActivity with the int extra page = 3 and closes this screen. The override is
	 * called after startActivity and finish so it replaces the default animation for this switch
	 * with the right-slide pair.
	 */
	public void onProduct(View v) {
		MobclickAgent.onEvent(this, "产品中心", "2");
		Intent intent = new Intent(this, ProductActivity.class);
		intent.putExtra("page", 3);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Mirrors onProduct for ServeActivity, using the left-slide animations.
	 */
	public void onServe(View v) {
		MobclickAgent.onEvent(this, "服务中心", "3");
		Intent intent = new Intent(this, ServeActivity.class);
		intent.putExtra("page", 3);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Opens RuleAndKnowladgeActivity with the link under the key "twitter_url" and a title. It
	 * does not call finish(), so back returns here.
	 */
	public void toYunji(View v) {
		MobclickAgent.onEvent(YunjiActivity.this, "云集", "5");
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("twitter_url", "http://mall.example/jsp/home/home.jsp?userinfo=cHJvdmluY2UjMCxjaXR5IzAsaXAjMjAyLjEwNi41NS4y"
				+ "MjYsY2FsbFBhZ2UjMCxtb2JpbGUjMCx1YSMw");
		b.putString("title", "云集");
		intent.putExtras(b);
		intent.setClass(YunjiActivity.this, RuleAndKnowladgeActivity.class);
		startActivity(intent);
	}

	/**
	 * Same path as toYunji, with a different link and title.
	 */
	public void toWeiBo(View v) {
		MobclickAgent.onEvent(YunjiActivity.this, "官方微博", "5");
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("twitter_url", "http://weibo.cn/example_official");
		b.putString("title", "官方微博");
		intent.putExtras(b);
		intent.setClass(YunjiActivity.this, RuleAndKnowladgeActivity.class);
		startActivity(intent);
	}

	/**
	 * Replaces this screen with PreferentialActivity, keeping the default transition.
	 */
	public void toYouhui(View v) {
		MobclickAgent.onEvent(YunjiActivity.this, "优惠券下载列表", "5");
		Intent intent = new Intent(this, PreferentialActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Dispatches on the clicked view id, and each handled branch logs, starts its screen and
	 * finishes this one.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			MobclickAgent.onEvent(this, "首页", "1");
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else if (v.getId() == R.id.btn_jiaofei) {
			MobclickAgent.onEvent(this, "缴费", "4");
			startActivity(new Intent(this, JiaofeiActivity.class));
			finish();
		} else if (v.getId() == R.id.btn_fuzhu) {
			MobclickAgent.onEvent(this, "辅助信息", "6");
			startActivity(new Intent(this, AssistantActivity.class));
			finish();
		} else if (v.getId() == R.id.btn_more) {
			MobclickAgent.onEvent(this, "用户中心", "7");
			startActivity(new Intent(this, MoreActivity.class));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not auto-repeats. Returning true consumes it, and
		// every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks for confirmation: OK finishes the activity, cancel only dismisses the dialog.
	 */
	public void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The drag distance is start x minus end x. For example, 400 to 250 gives 150 > 120, so it
		// opens the service screen; 250 to 400 gives -150 < -120, so it opens the product screen.
		// Distances within ±120 and the velocities are ignored.
		if (e1.getX() - e2.getX() > 120) {
			MobclickAgent.onEvent(this, "服务中心", "3");
			Intent intent = new Intent(this, ServeActivity.class);
			intent.putExtra("page", 3);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (e1.getX() - e2.getX() < -120) {
			MobclickAgent.onEvent(this, "产品中心", "2");
			Intent intent = new Intent(this, ProductActivity.class);
			intent.putExtra("page", 3);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
		// Hands every event to the detector, and its return value decides whether the frame's own
		// touch handling runs.
		return mGestureDetector.onTouchEvent(event);
	}
}
