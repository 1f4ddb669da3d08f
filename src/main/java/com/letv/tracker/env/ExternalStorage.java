package com.letv.tracker.env;

/**
 * 存储空间 in KB: its capacity and how much is used.
 */
public class ExternalStorage {
	private String capacity;
	private String totalUsed;

	public ExternalStorage(String capacity, String totalUsed) {
		this.capacity = capacity;
		this.totalUsed = totalUsed;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getTotalUsed() {
		return totalUsed;
	}
}
