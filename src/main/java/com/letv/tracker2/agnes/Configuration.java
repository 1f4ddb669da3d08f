/*
 * Holds reporting settings with fixed defaults and no setters. Only enableLog changes anything,
 * and that switches the tracker's log rather than a field here.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.ReportServer;

/**
 * 上报配置: the pause after each send (seconds) per priority, how many stored messages one pass
 * may send, and the report server.
 */
public final class Configuration {
	private int highQueueInterval = 1;
	private int mediumQueueInterval = 2;
	private int lowQueueInterval = 3;
	private int highQueueNum = 50;
	private int lowQueueNum = 10;
	private ReportServer reportServer = ReportServer.PROD;

	Configuration() {
	}

	/**
	 * Priority 0 gives the high interval (1), priority 1 the medium one (2), and any other value,
	 * negative ones included, the low one (3).
	 */
	public int getDealInterval(int pri) {
		switch (pri) {
		case 0:
			return highQueueInterval;
		case 1:
			return mediumQueueInterval;
		default:
			return lowQueueInterval;
		}
	}

	public int getHighQueueInterval() {
		return highQueueInterval;
	}

	public int getMediumQueueInterval() {
		return mediumQueueInterval;
	}

	public int getLowQueueInterval() {
		return lowQueueInterval;
	}

	public int getHighQueueNum() {
		return highQueueNum;
	}

	public int getLowQueueNum() {
		return lowQueueNum;
	}

	public ReportServer getReportServer() {
		return reportServer;
	}

	public void enableLog() {
		TrackerLog.enable(true);
	}
}
