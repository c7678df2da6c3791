/*
 * Decodes a slice of Base64 bytes with the flags given at construction.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64解码到给定的缓冲区
 */
class Base64Decoder {
	public byte[] output;
	public int outputPosition;
	private int flags;

	public Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] decoded;
		try {
			// Invalid input returns false and leaves output unchanged; on success output becomes
			// the decoded array and outputPosition its length.
			decoded = Base64.decode(input, offset, len, flags);
		} catch (IllegalArgumentException e) {
			return false;
		}
		output = decoded;
		outputPosition = decoded.length;
		return true;
	}
}
