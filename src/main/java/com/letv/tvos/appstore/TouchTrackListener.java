package com.letv.tvos.appstore;

import android.view.MotionEvent;
import android.view.View;

/**
 * Notes where and when a touch on the pager went down (pendingA, pendingB, pendingC). The event
 * is never consumed, so the pager still scrolls.
 */
final class TouchTrackListener implements View.OnTouchListener {
	final MainActivity activity;

	TouchTrackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.pendingA = (int) event.getX();
			activity.pendingB = (int) event.getY();
			activity.pendingC = event.getEventTime();
		}
		return false;
	}
}
