package com.letv.tvos.statistics.model;

/**
 * 校时结果: the server's time, in milliseconds.
 */
public class ProofTimeModel {
	private long currentTime;

	public long getCurrentTime() {
		return currentTime;
	}
}
