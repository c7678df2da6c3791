/*
 * When the animation it listens to ends, starts the fade-in on the tip view and shows the tip at
 * the index nextTipIndex returns, so the text changes as it fades back in.
 */
package unnamed;

import android.view.animation.Animation;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * 注释：动画结束后切换提示文字
 */

public class TextFlipAnimationListener implements Animation.AnimationListener {

	/*
	 * 注释：构造方法
	 */
	public TextFlipAnimationListener(TradeManagerActivity paramPasswordAuthenActivity) {
		this.activity = paramPasswordAuthenActivity;
	}
	
	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		TradeManagerActivity.getTipView(activity).startAnimation(TradeManagerActivity.getFadeInAnimation(activity));
		
		TradeManagerActivity.getTipView(activity).setText(TradeManagerActivity.getTips(activity)[TradeManagerActivity.nextTipIndex(activity)]);
		
		// After a tip is shown, an index of exactly 2 is set back to 0 for the next round.
		if (TradeManagerActivity.getTipIndex(activity) == 2)
			TradeManagerActivity.setTipIndex(activity, 0);
	}
	
	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}

	final TradeManagerActivity activity;
}
