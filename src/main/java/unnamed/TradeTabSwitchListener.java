/*
 * Click listener that stops NetMediator's progress dialog and moves IndexActivity to its trade
 * tab. It checks radio_button0 in main_radio and selects the tab tagged "trade_tab", both through
 * the static IndexActivity.instance, which must be non-null when a click arrives.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.NetMediator;

public class TradeTabSwitchListener implements View.OnClickListener
{
    final BankManagerActivity activity;

    public TradeTabSwitchListener(BankManagerActivity bankmanageractivity)
    {
        activity = bankmanageractivity;
    }

    public void onClick(View view)
    {
        NetMediator.getNetMediator().stopProgressDialog();
        android.widget.RadioGroup radiogroup = IndexActivity.instance.main_radio;
        int i = PluginLink.getIdupomp_lthj_radio_button0();
        radiogroup.check(i);
        IndexActivity.instance.getTabHost().setCurrentTabByTag("trade_tab");
    }
}
