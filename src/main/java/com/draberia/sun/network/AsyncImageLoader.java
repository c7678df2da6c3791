/*
 * Downloads one image on a new background thread, writes the bytes to the image cache through
 * Util.saveImage, and decodes them. It then posts a main-thread task that sets the drawable on the
 * ImageView and calls the ImageCallback. The address fetched is the one given to the constructor;
 * loadDrawable's imageUrl only names the cache file and is passed back to the callback. A failed
 * download or undecodable data ends the thread with no callback at all.
 */
package com.draberia.sun.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.draberia.sun.network.jsonnet.HttpConnect;
import com.draberia.sun.util.Util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载图片: 在后台线程下载图片, 存入图片缓存, 在UI线程显示到ImageView
 */
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";
	private String mDownloadUrl;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread created this
	 * loader.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param downloadUrl 图片的下载地址
	 */
	public AsyncImageLoader(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}

	/**
	 * @param imageUrl 图片的名字取其最后一个"/"之后的部分, 作为缓存文件名
	 * @return null: 调用者已先查过缓存(Util.fileExists), 这里只负责下载并存入缓存
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView,
			final ImageCallback imageCallback) {
		final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		new Thread() {
			@Override
			public void run() {
				byte[] data = download(mDownloadUrl);
				if (data == null) {
					return;
				}
				// The bytes are cached before decoding, so data that then fails to decode is still
				// stored.
				Util.saveImage(fileName, data);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return;
				}
				// Uses the ImageView's resources so the bitmap is scaled for that view's display
				// density.
				final Drawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageDrawable(drawable);
						imageCallback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200, such as 204 or 404, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return HttpConnect.readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, "download " + url, e);
			return null;
		} finally {
			// The connection is released on every path: success, bad status or exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}
}
