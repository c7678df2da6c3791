/*
 * Click handler that closes the progress dialog of the shared NetMediator instance, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.NetMediator;

/**
 * 注释：关闭进度对话框
 */

public class StopProgressClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public StopProgressClickListener(AccountManagerActivity paramRegisteActivity) {
		activity = paramRegisteActivity;
	}

	@Override
	public void onClick(View paramView) {
		NetMediator.getNetMediator().stopProgressDialog();
	}

	final AccountManagerActivity activity;
}
