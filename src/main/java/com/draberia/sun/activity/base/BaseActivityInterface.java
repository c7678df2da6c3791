/*
 * Contract for objects that expose an Android Handler and a Context.
 */
package com.draberia.sun.activity.base;

import android.content.Context;
import android.os.Handler;

public interface BaseActivityInterface {
	Handler getHandler();
	Context getContext();
}
