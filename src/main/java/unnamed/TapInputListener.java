/*
 * Calls the subclass's showInput when a touch on the field lifts or when the field gains focus.
 * onTouch returns true for every event, so the EditText's own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 点击或获得焦点时弹出对话框输入的输入框
 */
abstract class TapInputListener implements View.OnTouchListener, View.OnFocusChangeListener {

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showInput((EditText) view);
		}
		return true;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			showInput((EditText) view);
		}
	}

	protected abstract void showInput(EditText target);
}
