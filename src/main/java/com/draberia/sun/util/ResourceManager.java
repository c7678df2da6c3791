/*
 * Decodes an image from the app's assets by path and returns null when it cannot be opened, read
 * or decoded.
 */
package com.draberia.sun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 读取assets中的资源
 */
public class ResourceManager {

	/**
	 * 天气图标, 如 assets/0.png
	 * @return 图片, 文件不存在时返回null
	 */
	public static Bitmap getWeatherImageFromAssetsFile(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// A file that opens but holds no image data also yields null, because decodeStream
			// returns null for it.
			return null;
		}
	}
}
