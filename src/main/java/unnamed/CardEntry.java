/*
 * Holds one stored string, as DataLoader read it.
 */
package unnamed;

/**
 * 本机保存的一项加密数据
 */
public class CardEntry {
	private String encryptedValue;

	public CardEntry(String encryptedValue) {
		this.encryptedValue = encryptedValue;
	}

	public String getEncryptedValue() {
		return encryptedValue;
	}
}
