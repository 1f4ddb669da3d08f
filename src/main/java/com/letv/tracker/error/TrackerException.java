package com.letv.tracker.error;

/**
 * 上报过程中的错误: the message could not be built, stored or sent (no network, no answer).
 */
public class TrackerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TrackerException(String msg) {
		super(msg);
	}

	public TrackerException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
