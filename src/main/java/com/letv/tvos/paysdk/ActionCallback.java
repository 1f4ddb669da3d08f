package com.letv.tvos.paysdk;

/**
 * Called once an action running on another thread has finished.
 */
interface ActionCallback {
	void onComplete();
}
