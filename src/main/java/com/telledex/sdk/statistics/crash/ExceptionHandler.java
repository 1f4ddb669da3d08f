/*
 * Records each uncaught exception's stack trace in the local database, then passes the exception
 * on to the handler it wraps, so the default crash behaviour still follows.
 */
package com.telledex.sdk.statistics.crash;

import android.content.Context;

import com.telledex.sdk.statistics.database.DbService;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：把堆栈存入数据库，下次启动时随崩溃上报发出，再交给原来的处理器
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefault;
	private Context mContext;

	public ExceptionHandler(Thread.UncaughtExceptionHandler handler, Context context) {
		mDefault = handler;
		// The application context is kept when there is one, so the handler does not hold on to an
		// activity that started it.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		// The trace is stored before the wrapped handler runs, because that handler may end the
		// process.
		DbService.getInstance(mContext).insertCrashInfo(writer.toString());
		if (mDefault != null) {
			mDefault.uncaughtException(thread, ex);
		}
	}
}
