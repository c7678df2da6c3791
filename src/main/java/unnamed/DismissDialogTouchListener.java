/*
 * Dismisses PluginRequests.dialog on any touch if it is showing, and returns true so the touch is
 * always consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class DismissDialogTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (PluginRequests.dialog.isShowing()) {
            PluginRequests.dialog.dismiss();
        }
        return true;
    }
}
