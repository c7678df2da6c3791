package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/** What the screens' tests share: the next screen, shown text, a page's calls to the app's bridge. */
public final class Ui {

	private Ui() {
	}

	/** Builds the activity that the given one started, which must be of the given type. */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		// The intent is passed to the new activity so that its extras reach it, as on a device.
		Intent intent = nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of every TextView under the view, in order, joined. */
	static String texts(View view) {
		// A TextView (and so an EditText or Button) gives its own text; its children, if any, are
		// not searched.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Plays a page: calls the app's bridge object registered under name. */
	public static void callPage(WebView webView, String name, String method, Object... args) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface(name);
		// Only public methods are seen, inherited ones included. The first with a matching name
		// wins, so overloads are not told apart, and args must fit its parameters or invoke
		// throws.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				// Lets the call reach a public method declared in a non-public class, such as an
				// anonymous bridge object.
				m.setAccessible(true);
				m.invoke(bridge, args);
				return;
			}
		}
		throw new AssertionError("no " + name + "." + method);
	}
}
