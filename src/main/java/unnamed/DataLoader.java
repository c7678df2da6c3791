/*
 * Reads entries from the private SharedPreferences file upomp_lthj_data.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取本机保存的加密数据 (1: 手机号)
 */
public class DataLoader {
	private SharedPreferences preferences;

	public DataLoader(Context context) {
		preferences = context.getSharedPreferences("upomp_lthj_data", Context.MODE_PRIVATE);
	}

	public CardEntry load(int index) {
		// The key is "entry" plus the index, so index 1 reads "entry1"; a missing key gives null.
		String value = preferences.getString("entry" + index, null);
		return value == null ? null : new CardEntry(value);
	}
}
