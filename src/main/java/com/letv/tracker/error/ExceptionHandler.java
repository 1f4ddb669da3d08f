package com.letv.tracker.error;

import com.letv.tracker.util.TrackerLog;

/**
 * 服务器异常处理: counts the server's refusals, so a caller can see the server is in trouble.
 */
public final class ExceptionHandler {
	private static final String TAG = "AgnesTracker_ExceptionHandler";
	private static int serverAbnormalCount = 0;

	private ExceptionHandler() {
	}

	public static synchronized void serverAbnormal(String msg) {
		serverAbnormalCount++;
		TrackerLog.error(TAG, "", "server abnormal(" + serverAbnormalCount + "):" + msg);
	}

	public static synchronized int getServerAbnormalCount() {
		return serverAbnormalCount;
	}
}
