/*
 * Reformats a card number field as the user types, putting a space after every four characters and
 * then placing the cursor. beforeTextChanged records the old length; onTextChanged strips spaces,
 * regroups, writes the text back and moves the cursor; afterTextChanged does nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时每四位字符后插入一个空格
 */
public class CardNumberTextWatcher implements TextWatcher {
	
	private EditText editText;
	private StringBuffer buffer;
	// 变化前的文本长度
	private int oldLength = 0;
	// 变化后的文本长度
	private int newLength = 0;
	
	public CardNumberTextWatcher(EditText paramEditText) {
		this.editText = paramEditText;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		
		buffer = new StringBuffer();
		buffer.append(paramCharSequence);
		
		// Compared in onTextChanged with newLength to tell an insertion from a deletion; equal
		// lengths leave the field untouched.
		oldLength = buffer.length();
		
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		int m=0;
		buffer = new StringBuffer();
		buffer.append(paramCharSequence);
		int n=0;
		newLength = buffer.length();
		
        // 删除空格
        for(;n<buffer.length();n++)
        {
            if(buffer.charAt(n)==' ')
              {
                 buffer.deleteCharAt(n);
             }
        }
		
		// 每四位字符后插入一个空格
		while (m < buffer.length()) {
			// Indices 4, 9, 14 and so on must hold a space: "1234567890" becomes "1234 5678 90",
			// because inserting at index 4 shifts "5" to index 5 and the next check lands on index
			// 9.
			if ((m +1) % 5 == 0&&' '!=buffer.charAt(m))
				buffer.insert(m, ' ');
			m++;
		}
		
		int x = editText.getSelectionStart();
		
		if (!(editText instanceof EditText) ) {
			editText.setText(buffer.toString());
			return ;
		}
		
		if (newLength > oldLength) {
			// gap counts the characters formatting added; with no gain the cursor moves one past x
			// only when x % 5 is 0, with a gain also when it is 4, and each position is clamped to
			// the new length.
			final int gap = buffer.toString().length() - newLength;
			editText.setText(buffer.toString());
			if(gap<1)
			{
				if (x % 5 == 1 || x % 5 == 2 || x % 5 == 3||x % 5 == 4) {
					int xx = 0;
					xx = (x > buffer.toString().length()) ? buffer.toString()
							.length() : x;
					editText.setSelection(xx);
				} else if (x % 5 == 0) {
					int xx = 0;
					xx = (x + 1 > buffer.toString().length()) ? buffer.toString()
							.length() : x + 1;
					editText.setSelection(xx);
				}
			}else if(gap>=1)
			{
				if (x % 5 == 1 || x % 5 == 2 || x % 5 == 3) {
					int xx = 0;
					xx = (x > buffer.toString().length()) ? buffer.toString()
							.length() : x;
					editText.setSelection(xx);
				} else if (x % 5 == 0||x % 5 == 4) {
					int xx = 0;
					xx = (x + 1 > buffer.toString().length()) ? buffer.toString()
							.length() : x + 1;
					editText.setSelection(xx);
				}
			}
		}
		else if(newLength < oldLength) {
			// On deletion the cursor keeps its place, clamped so it never passes the end of the
			// shorter text.
			editText.setText(buffer.toString());
			int j = 0;
			j =(x > buffer.toString().length()) ? buffer.toString()
					.length() : x;
			editText.setSelection(j);

		}
	}

}
