/*
 * Scroller that runs every scroll for the stored duration of 300 ms, eased by the interpolator
 * passed to the constructor. This holds whichever startScroll overload is used and whatever
 * duration a caller passes.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class FixedDurationScroller2 extends Scroller {
    private int duration;
    final MyAppActivity activity;

    public FixedDurationScroller2(MyAppActivity activity, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.duration = 300;
        this.activity = activity;
    }

    public final void resetDuration(int value) {
        this.duration = 300;
    }

    /**
     * The four-argument form forwards to the five-argument super call with the stored duration
     * instead of the Scroller default.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    // The requested duration is ignored; scrolling always uses the fixed duration.
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
