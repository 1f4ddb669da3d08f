/*
 * Animates the height of a ScroolBar's thumb from fromHeight to toHeight and redraws the bar on
 * each frame.
 */
package com.letv.tvos.appstore.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ScrollBarAnimation extends Animation {
    final ScroolBar bar;
    private float fromHeight;
    private float toHeight;

    public ScrollBarAnimation(ScroolBar bar, float fromHeight, float toHeight) {
        this.bar = bar;

        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear blend at the interpolated time: going from 10 to 30, time 0.5 gives 20; the
        // height is then cut to an int.
        float height = fromHeight + (toHeight - fromHeight) * interpolatedTime;
        bar.thumb.setBounds(0, 0, bar.width, (int) height);
        bar.postInvalidate();
    }
}
