/*
 * Callback through which download code reports a size as an int.
 */
package com.draberia.sun.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
