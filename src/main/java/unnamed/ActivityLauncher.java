/*
 * Starts the plugin's MainActivity with the given extras, then blocks until another thread
 * notifies PluginHelper.lock. After that it opens IndexActivity for a result if UserSession
 * reports initialized, or shows the init failure otherwise. Because run() waits on the lock,
 * calling it on the UI thread would freeze that thread.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;
import com.unionpay.upomp.lthj.util.PluginHelper;

public final class ActivityLauncher implements Runnable {
  final Activity activity;
  final Bundle bundle;

  public ActivityLauncher(Activity activity, Bundle bundle) {
    this.activity = activity;
    this.bundle = bundle;
  }

  public void run() {
    Intent intent = new Intent();
    ComponentName componentName = new ComponentName(activity.getPackageName(), "com.unionpay.upomp.lthj.plugin.ui.MainActivity");
    intent.putExtras(bundle);
    intent.setComponent(componentName);
    activity.startActivity(intent);

    // block until the lock is notified
    synchronized (PluginHelper.lock) {
      try {
        // wait() returns on notify, on an interrupt, or on a spurious wakeup; an interrupt is only
        // logged and the flow goes on to the initialized check.
        PluginHelper.lock.wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    if (UserSession.getInstance().initialized) {
      // The same intent is reused with a new component, so the original bundle extras go along;
      // the result comes back under request code 1001.
      componentName = new ComponentName(activity.getPackageName(), "com.unionpay.upomp.lthj.plugin.ui.IndexActivity");
      intent.setComponent(componentName);
      activity.startActivityForResult(intent, 1001);
      // MainActivity.instance is a static field that may be null, so finish() is called only when
      // it is set.
      if (MainActivity.instance != null) {
        MainActivity.instance.finish();
      }
    } else {
      PluginRequests.showInitFailure();
    }
  }
}
