package com.letv.tracker.error;

/**
 * 服务器异常: the report server answered, but refused the message.
 */
public class TrackerServerException extends TrackerException {

	private static final long serialVersionUID = 1L;

	public TrackerServerException(String msg) {
		super(msg);
	}

	public TrackerServerException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
