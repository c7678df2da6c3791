/*
 * Downloads one file over HTTP into saveDir/fileName. The constructor opens the connection and
 * checks for status 200 and a positive Content-Length, throwing IOException otherwise. download
 * then streams the body into the file, reporting progress as it goes, and cancle can stop the loop
 * from another thread. The connection is disconnected at the end, so each instance downloads once.
 */
package com.draberia.sun.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器: 构造时连接并取得文件大小, download()把文件写入 saveDir/fileName 并报告进度
 */
public class FileDownloader {
	private HttpURLConnection mConn;
	private File mSaveFile;
	private int mFileSize;
	/**
	 * volatile so that a cancle call from another thread is seen by the read loop.
	 */
	private volatile boolean mCancled;

	/**
	 * @param threadNum 下载线程数, 只用一个线程下载
	 */
	public FileDownloader(Context context, String url, File saveDir, String fileName, int threadNum)
			throws IOException {
		mSaveFile = new File(saveDir, fileName);
		mConn = (HttpURLConnection) new URL(url).openConnection();
		mConn.setConnectTimeout(15 * 1000);
		mConn.setReadTimeout(30 * 1000);
		int code;
		try {
			code = mConn.getResponseCode();
		} catch (IOException e) {
			mConn.disconnect();
			throw e;
		}
		if (code != HttpURLConnection.HTTP_OK) {
			mConn.disconnect();
			throw new IOException("server response code " + code);
		}
		mFileSize = mConn.getContentLength();
		// A missing Content-Length gives -1 here, so a server that does not send the length is
		// rejected.
		if (mFileSize <= 0) {
			mConn.disconnect();
			throw new IOException("unknown file size");
		}
	}

	public int getFileSize() {
		return mFileSize;
	}

	/**
	 * 下载文件, 每写入一段调用listener.onDownloadSize(已下载的字节数)
	 * @return 已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws IOException {
		int downloaded = 0;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			if (!mSaveFile.getParentFile().exists()) {
				mSaveFile.getParentFile().mkdirs();
			}
			in = mConn.getInputStream();
			out = new FileOutputStream(mSaveFile);
			byte[] buffer = new byte[8192];
			int len;
			// The cancel flag is checked before each read, so cancelling stops at most one buffer
			// (8192 bytes) later.
			while (!mCancled && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloaded += len;
				if (listener != null) {
					// The listener gets the running total, e.g. 8192, 16384, then 20000 for a
					// 20000-byte file read in full buffers.
					listener.onDownloadSize(downloaded);
				}
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			mConn.disconnect();
		}
		// A cancelled download returns its partial count without an exception; a stream that ends
		// early throws, e.g. "download incomplete: 16384/20000".
		if (!mCancled && downloaded != mFileSize) {
			throw new IOException("download incomplete: " + downloaded + "/" + mFileSize);
		}
		return downloaded;
	}

	/**
	 * 取消下载
	 */
	public void cancle() {
		mCancled = true;
	}
}
