/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the
 * previous one. On a crash it appends the thread name and stack trace to a timestamped log in the
 * app's files directory, then passes the crash on. init must have run first, since saveCrashInfo
 * uses the stored Context.
 */
package com.draberia.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理: 把崩溃的堆栈写入 files/crash-时间.log, 再交给系统默认处理
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "ExceptionHandler";
	private static ExceptionHandler instance = new ExceptionHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private ExceptionHandler() {
	}

	public static ExceptionHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this guard, a second init would store this instance as its own previous handler,
		// and uncaughtException would then call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Failures while writing the log are only logged, so the previous handler still receives
		// the crash.
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			Log.e(TAG, "saveCrashInfo", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		Date now = new Date();
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(now);
		File file = new File(mContext.getFilesDir(), "crash-" + time + ".log");
		PrintWriter pw = new PrintWriter(new FileOutputStream(file, true));
		pw.println("time: " + now);
		pw.println("thread: " + thread.getName());
		ex.printStackTrace(pw);
		pw.close();
		Log.e(TAG, "crash saved to " + file, ex);
	}
}
