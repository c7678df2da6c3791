/*
 * A plain holder that pairs a card-number EditText with a prompt resource id.
 */
package unnamed;

import android.widget.EditText;

/**
 * 密码输入框的标记: 对应的卡号输入框和提示文字
 */
public class PinTag {
	public EditText panEdit;
	public int promptId;
}
