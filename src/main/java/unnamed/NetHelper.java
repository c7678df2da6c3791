/*
 * Holds no state; the constructor accepts a Context and ignores it.
 */
package unnamed;

import android.content.Context;

public class NetHelper {
	public NetHelper(Context context) {
	}
}
