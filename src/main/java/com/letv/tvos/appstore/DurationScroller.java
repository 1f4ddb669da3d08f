/*
 * A Scroller that ignores the duration callers pass and always scrolls for its own stored
 * duration, which starts at 300 ms. Calling setShortDuration lowers that to 150 ms for every later
 * scroll.
 */
package com.letv.tvos.appstore;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class DurationScroller extends Scroller {

	private int duration = 300;
	final MainActivity activity;

	public DurationScroller(
			MainActivity activity,
			Context paramContext,
			Interpolator pInterpolator) {

		super(paramContext, pInterpolator);
		this.activity = activity;

	}

	/**
	 * Whatever the argument, this sets the stored duration to 150.
	 */
	public final void setShortDuration(int paramInt) {
		this.duration = 150;
	}

	/**
	 * Both overloads forward the coordinates and replace the caller's duration with the stored
	 * one.
	 */
	@Override
	public final void startScroll(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4, int paramInt5) {
		super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4,
				this.duration);
	}

	@Override
	public final void startScroll(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4,
				this.duration);
	}

}
