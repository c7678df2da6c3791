/*
 * Holds a byte array by reference; setData stores it without copying.
 */
package unnamed;

public class ByteData {
	
	private byte[] data;

	public void setData(byte[] paramArrayOfByte) {
		this.data = paramArrayOfByte;
	}

	public byte[] getData() {
		return this.data;
	}
}
