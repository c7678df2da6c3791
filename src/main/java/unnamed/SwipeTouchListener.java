/*
 * Records where a touch goes down and, when it comes up further left, starts the fade-out
 * animation on the trade screen's tip view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * 注释：
 * 输入密码界面下部文字提示的监听
 * 根据按下与抬起的横坐标差值判断向左滑动，然后以动画切换提示文字。
 */

public class SwipeTouchListener implements View.OnTouchListener {
  
	public SwipeTouchListener(TradeManagerActivity paramPasswordAuthenActivity) {
		this.activity = paramPasswordAuthenActivity;
	}
	
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    
	if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
		TradeManagerActivity.setTouchDownX(activity, paramMotionEvent.getX());
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
      // Any leftward move counts, even a fraction of a pixel; a tap or a rightward move does
      // nothing.
      if (paramMotionEvent.getX() - TradeManagerActivity.getTouchDownX(activity) < 0.0F)
    	  TradeManagerActivity.getTipView(activity).startAnimation(TradeManagerActivity.getFadeOutAnimation(activity));
    }
    // Returning true consumes every event, so the up event after a down keeps reaching this
    // listener.
    return true;
  }

  final TradeManagerActivity activity;
}
