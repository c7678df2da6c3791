/*
 * Installs the crash handler singleton when the application starts, handing it the
 * application-wide context.
 */
package com.draberia.exception;

import android.app.Application;

public class ExceptionApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		//获取ExceptionHandler实例
		ExceptionHandler crashHandler = ExceptionHandler.getInstance();
		//传入上下文
		crashHandler.init(getApplicationContext());
	}
}
