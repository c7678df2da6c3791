/*
 * When an input field is tapped, opens a dialog with a numeric field and, on OK, handles the typed
 * value according to the mode chosen at construction. Mode 0 runs the digits through encryptConfig
 * into UserSession.pinData and fills the tapped field with asterisks. Any other mode copies the
 * typed digits into the field. Close dismisses the dialog with nothing changed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;

/**
 * 安全输入框: 点击后在对话框中输入.
 * 0: 银行卡密码 (标记为PinTag), 加密后存入UserSession.pinData, 输入框显示同样位数的*;
 * 2: CVN2 (标记为提示文字的id), 输入的数字写入输入框.
 */
public class EditTextFocusListener extends TapInputListener {
	private int mode;

	public EditTextFocusListener(int mode) {
		this.mode = mode;
	}

	protected void showInput(final EditText target) {
		final EditText input = new EditText(target.getContext());
		int promptId;
		if (mode == 0) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			// Mode 0 needs the target's tag to be a PinTag; any other mode casts the tag to an
			// Integer string id, so a tag of the wrong type throws ClassCastException.
			promptId = ((PinTag) target.getTag()).promptId;
		} else {
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			promptId = ((Integer) target.getTag()).intValue();
		}
		new AlertDialog.Builder(PluginRequests.owner(target.getContext()))
				.setTitle(promptId)
				.setView(input)
				.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						if (mode == 0) {
							byte[] pin = text.getBytes();
							StringBuffer pinData = UserSession.getInstance().pinData;
							// pinData is emptied before the append, so it holds only the latest
							// entry.
							pinData.delete(0, pinData.length());
							pinData.append(new String(JniMethod.getJniMethod().encryptConfig(pin, pin.length)));
							// Shows one asterisk per character, so "1234" appears as "****"; the
							// typed digits are kept only in their encryptConfig form in pinData.
							target.setText(text.replaceAll(".", "*"));
						} else {
							// Any mode other than 0 lands here and shows the digits as typed.
							target.setText(text);
						}
					}
				})
				.setNegativeButton(PluginLink.getStringupomp_lthj_close(), null)
				.show();
	}
}
