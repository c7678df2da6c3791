/*
 * Click handler that closes the progress dialog and moves the app to the bank card tab in its
 * bind-card view. It sets skipBankList on the session, checks the second radio button and selects
 * the tab tagged "bank_tab"; only when a bank manager screen already exists is it switched to view
 * 0.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.NetMediator;

/**
 * 注释：切换到银行卡标签页并显示绑定银行卡界面
 */

public class GoToBankTabClickListener implements View.OnClickListener {

	/*
	 * 注释：构造方法
	 */
	public GoToBankTabClickListener(AccountManagerActivity paramRegisteActivity) {
		this.activity = paramRegisteActivity;
	}

	@Override
	public void onClick(View v) {
		NetMediator.getNetMediator().stopProgressDialog();
		UserSession.getInstance().skipBankList = true;
		IndexActivity.instance.main_radio.check(PluginLink.getIdupomp_lthj_radio_button2());
		IndexActivity.instance.getTabHost().setCurrentTabByTag("bank_tab");
		if (BankManagerActivity.instance != null)
			BankManagerActivity.instance.setBindBankView((byte) 0);

	}

	final AccountManagerActivity activity;
}
