/*
 * Checks that the test Application is an ExceptionApplication, that it installed ExceptionHandler
 * as the default handler, and that an uncaught exception on a worker thread is written to a single
 * "crash-" file in the files directory, with the thread name and the exception, before being
 * passed on to the default handler that init saw.
 */
package com.draberia.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

/** The app's Application installs ExceptionHandler, which writes a crash record and hands on to the default handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void crashIsRecordedThenHandedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ExceptionApplication);
		assertSame(ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		final Throwable[] handedOn = new Throwable[1];
		// The capturing handler is installed before init, so ExceptionHandler takes it as the
		// handler to pass exceptions on to.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				handedOn[0] = ex;
			}
		});
		try {
			ExceptionHandler.getInstance().init(app);
			Thread worker = new Thread(new Runnable() {
				public void run() {
					throw new IllegalStateException("保单加载失败");
				}
			}, "worker");
			worker.start();
			worker.join();
		} finally {
			// Restores the default handler and runs init again, so tests that run later in the
			// same process see the usual setup.
			Thread.setDefaultUncaughtExceptionHandler(null);
			ExceptionHandler.getInstance().init(app);
		}
		assertEquals("保单加载失败", handedOn[0].getMessage());
		File[] logs = app.getFilesDir().listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("crash-"));
		String record = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(record.contains("thread: worker"));
		assertTrue(record.contains("java.lang.IllegalStateException: 保单加载失败"));
	}
}
