/*
 * Stand-in for the push service client's exception (com.letv.android.lcm): an error code and a
 * message.
 */
package com.letv.android.lcm;

public class PushException extends Exception {
	private final int code;

	public PushException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
