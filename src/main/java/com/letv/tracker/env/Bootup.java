/*
 * Holds a single boot time, fixed once by the constructor and read through its getter.
 */
package com.letv.tracker.env;

/**
 * 开机时间, -1 if unknown.
 */
public class Bootup {
	private long time;

	public Bootup(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}
}
