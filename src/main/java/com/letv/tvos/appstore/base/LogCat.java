/*
 * Static logging helpers over android.util.Log and System.out. The Class overloads use the class's
 * simple name as the tag and put the location before the message.
 */
package com.letv.tvos.appstore.base;

import android.util.Log;

/**
 * 日志输出
 */
public class LogCat
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	//类名作 tag，位置和内容一起输出
	public static void i(Class<?> cls, String location, String msg)
	{
		// For example, i(Foo.class, "load", "done") logs "load: done" under the tag "Foo".
		Log.i(cls.getSimpleName(), location + ": " + msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void e(Class<?> cls, String location, String msg)
	{
		Log.e(cls.getSimpleName(), location + ": " + msg);
	}

	public static void e(Class<?> cls, String location, Throwable tr)
	{
		// Here the location is the whole message, and Log appends the throwable's stack trace.
		Log.e(cls.getSimpleName(), location, tr);
	}

	public static void a(String tag, String msg)
	{
		// Logs at ASSERT, the highest priority level Log has.
		Log.println(Log.ASSERT, tag, msg);
	}

	public static void out(String msg)
	{
		System.out.println(msg);
	}

	public static void out(Class<?> cls, String location, String msg)
	{
		System.out.println(cls.getSimpleName() + " " + location + ": " + msg);
	}
}
