/*
 * Keeps cached images as files in a "sun" folder on external storage, each named by its given file
 * name. fileExists and getBitmap read these files; saveImage writes new data to a ".tmp" file and
 * renames it into place.
 */
package com.draberia.sun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缓存: 图片存放在 SD卡/sun/ 目录下, 以图片名为文件名
 */
public class Util {
	private static final String TAG = "Util";

	private static File getImageFile(String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "sun");
		return new File(dir, fileName);
	}

	public static boolean fileExists(String fileName) {
		// Null or empty names always count as absent, so getBitmap returns null for them.
		if (fileName == null || fileName.equals("")) {
			return false;
		}
		return getImageFile(fileName).isFile();
	}

	public static Bitmap getBitmap(String fileName) {
		if (!fileExists(fileName)) {
			return null;
		}
		// decodeFile can still return null when the cached file is not a decodable image.
		return BitmapFactory.decodeFile(getImageFile(fileName).getAbsolutePath());
	}

	/**
	 * 把下载的图片存入缓存
	 */
	public static void saveImage(String fileName, byte[] data) {
		File file = getImageFile(fileName);
		// Writing to a side file first means a partly written download stays under the .tmp name,
		// not under the cached name that fileExists checks.
		File temp = new File(file.getPath() + ".tmp");
		try {
			// Creates the sun folder on the first save; mkdirs does nothing harmful when it
			// already exists.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			temp.renameTo(file);
		} catch (Exception e) {
			// On failure, the partial temp file is removed and the error is logged; nothing is
			// thrown to the caller.
			temp.delete();
			Log.e(TAG, "saveImage " + fileName, e);
		}
	}
}
