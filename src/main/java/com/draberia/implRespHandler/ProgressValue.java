/*
 * Holds the amount transferred so far and the total size, both set once in the constructor and
 * only read afterward.
 */
package com.draberia.implRespHandler;

/**
 * 传输进度: 已传输的大小和总大小
 */
public class ProgressValue {
	private long mDownloadedSize;
	private long mTotalSize;

	public ProgressValue(long downloadedSize, long totalSize) {
		mDownloadedSize = downloadedSize;
		mTotalSize = totalSize;
	}

	public long getDownloadedSize() {
		return mDownloadedSize;
	}

	public long getTotalSize() {
		return mTotalSize;
	}
}
