/*
 * Callback fired by a dialog button; each implementation decides what the action does.
 */
package com.letv.tvos.paysdk.appmodule;

/**
 * ReloadDialog 按钮的回调
 */
public interface RetryListener {
	void onRetry();
}
