/*
 * Click handler that sets the account screen's random-word view to a quote picked at random from
 * PluginConstants.quotes.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

import java.util.Random;

/**
 * 注释：处理随机文字的点击事件
 */

public class RandomTextClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public RandomTextClickListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		// nextInt gives an index from 0 to length - 1; an empty quotes array would make it throw.
		int i = new Random().nextInt(PluginConstants.quotes.length);
		AccountManagerActivity.getRandomWordView(activity).setText(PluginConstants.quotes[i]);
	}

	final AccountManagerActivity activity;

}
