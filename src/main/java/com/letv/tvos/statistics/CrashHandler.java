/*
 * Installs itself as the process-wide uncaught exception handler and remembers the handler it
 * replaces. On a crash it saves the exception to the database, in debug mode also writes the stack
 * trace to a file, and then always passes the crash on to the earlier handler. Nothing is captured
 * until init has run.
 */
package com.letv.tvos.statistics;

import android.content.Context;

import com.letv.tvos.statistics.application.data.db.DBOperetor;
import com.letv.tvos.statistics.model.Event;
import com.letv.tvos.statistics.util.Common;
import com.letv.tvos.statistics.util.TimeSyncUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class CrashHandler implements UncaughtExceptionHandler {
	private HashMap<String, Event> unFinshedEvents;
	private Context context;
	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler defaultHandler;

	public void init(Context context) {
		// 获取系统默认的UncaughtException处理器
		this.context = context;
		// The previous handler must be read before this object replaces it; otherwise the hand-off
		// at the end would call this handler again.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintStream ps = null;
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ps = new PrintStream(bao);
			ex.printStackTrace(ps);
			String crashlog = bao.toString();
			// The id is the current millis plus the hash of a random UUID, which makes clashes
			// within the same millisecond unlikely; the Throwable itself is stored, not the
			// crashlog text.
			DBOperetor.getInstance(context).saveCrashLog(
					System.currentTimeMillis()
							+ UUID.randomUUID().toString().hashCode(),
					Common.common_sessionId, TimeSyncUtil.currentTimeMillis(),
					ex);
			if (Config.DEBUG_MODE) {
				SimpleDateFormat sf = new SimpleDateFormat("MM-dd-hh-mm-ss");
				FileOutputStream fos = new FileOutputStream(new File(
						"mnt/sdcard/crash" + sf.format(new Date(System.currentTimeMillis())) + ".txt"));
				fos.write(bao.toByteArray());
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		defaultHandler.uncaughtException(thread, ex);
	}

}
