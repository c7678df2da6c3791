/*
 * When a field is tapped, opens a dialog with a WheelView of two-digit months or years. On OK, the
 * chosen text runs through encryptConfig into the ByteData given at construction, and the field
 * shows the chosen text. Close leaves both unchanged.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;
import com.unionpay.upomp.lthj.wheel.widget.WheelAdapter;
import com.unionpay.upomp.lthj.wheel.widget.WheelView;

import java.util.Calendar;

/**
 * 有效期输入框: 点击后用滚轮选择月份(0)或年份(1, 两位), 输入框显示所选, 加密后存入ByteData
 */
public class ExpiryDateTouchListener extends TapInputListener {
	private int which;
	private ByteData data;

	public ExpiryDateTouchListener(int which, ByteData data) {
		this.which = which;
		this.data = data;
	}

	protected void showInput(final EditText target) {
		final String[] items = new String[which == 0 ? 12 : 20];
		// Mode 0 lists 12 months from 01 to 12. Mode 1 lists 20 years from the current two-digit
		// year, wrapping past 99 through % 100; a year ending in 95 gives 95 to 99, then 00 to 14.
		int first = which == 0 ? 1 : Calendar.getInstance().get(Calendar.YEAR) % 100;
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format("%02d", (first + i) % 100);
		}
		final WheelView wheel = new WheelView(target.getContext());
		wheel.setAdapter(new WheelAdapter() {
			public int getItemsCount() {
				return items.length;
			}

			public String getItem(int index) {
				return items[index];
			}
		});
		new AlertDialog.Builder(PluginRequests.owner(target.getContext()))
				.setTitle(PluginLink.getStringupomp_lthj_bankCardUsefulDate())
				.setView(wheel)
				.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Uses the wheel's current item, which starts at index 0 since
						// setCurrentItem is never called.
						byte[] value = items[wheel.getCurrentItem()].getBytes();
						data.setData(JniMethod.getJniMethod().encryptConfig(value, value.length));
						// Set after the ByteData, so the field and the stored value come from the
						// same wheel item.
						target.setText(items[wheel.getCurrentItem()]);
					}
				})
				.setNegativeButton(PluginLink.getStringupomp_lthj_close(), null)
				.show();
	}
}
