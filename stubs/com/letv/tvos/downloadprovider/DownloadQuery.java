/*
 * Stand-in for the TV's download library (com.letv.tvos.downloadprovider), which can't be had:
 * which rows a query wants, by download id and/or by a bitmask of statuses (the values of
 * android.app.DownloadManager: 1 pending, 2 running, 4 paused, 8 successful, 16 failed).
 */
package com.letv.tvos.downloadprovider;

public class DownloadQuery {

	long id = -1L;
	int statusFlags = 0;

	public DownloadQuery setFilterById(long id) {
		this.id = id;
		return this;
	}

	public DownloadQuery setFilterByStatus(int flags) {
		this.statusFlags = flags;
		return this;
	}
}
