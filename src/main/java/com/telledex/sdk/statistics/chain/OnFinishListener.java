/*
 * Callback held by the report steps to signal that reporting has finished.
 */
package com.telledex.sdk.statistics.chain;

/**
 * 上报结束的回调
 */
public interface OnFinishListener {
	void onFinish();
}
