/*
 * Scroll listener for UninstallAppActivity's RecyclerView; only the change into the dragging state
 * acts, by making hideView focusable and focused, and onScrolled does nothing.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.support.v7.widget.RecyclerView;

final class UninstallScrollListener extends RecyclerView.OnScrollListener {
	final UninstallAppActivity activity;

	UninstallScrollListener(UninstallAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// When dragging starts, hideView takes focus, even in touch mode.
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
			this.activity.hideView.setFocusable(true);
			this.activity.hideView.requestFocus();
			this.activity.hideView.requestFocusFromTouch();
		}
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	}
}
