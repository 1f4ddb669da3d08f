/*
 * A Scroller that ignores any requested duration: both startScroll forms animate over the duration
 * field, 300 ms, so every scroll started through it takes the same time.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class FixedDurationScroller extends Scroller {
	final AppManageActivity activity;
	
	private int duration = 300;
	
	public FixedDurationScroller(final AppManageActivity activity, Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.activity = activity;
	}
	
	/**
	 * The argument is not read; the duration is set back to 300.
	 */
	public void resetDuration(int i) {
		duration = 300;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
