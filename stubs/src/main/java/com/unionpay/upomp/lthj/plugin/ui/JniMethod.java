/*
 * Stand-in for the UnionPay plugin's native crypto library (libJniMethod, not available): a plain Java object with
 * the methods the plugin calls. "Encryption" is Base64, so what the plugin enciphers (card PIN, expiry month and
 * year, the saved mobile number) can be read back by decryptConfig and by the gateway stand-in. An SMS code is
 * valid when it is 6 digits; the gateway stand-in checks the code itself.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.util.Base64;

import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;

public class JniMethod {
	private static JniMethod jniMethod;

	public static synchronized JniMethod getJniMethod() {
		if (jniMethod == null) {
			jniMethod = new JniMethod();
		}
		return jniMethod;
	}

	public byte[] encryptConfig(byte[] data, int len) {
		return Base64.encode(data, 0, len, Base64.NO_WRAP);
	}

	public byte[] decryptConfig(byte[] data, int len) {
		return Base64.decode(data, 0, len, Base64.NO_WRAP);
	}

	/** 0: the code is well formed */
	public int validateSMSCode(SmsCodeVerfiyData data) {
		return data.smsCode.matches("\\d{6}") ? 0 : 1;
	}
}
