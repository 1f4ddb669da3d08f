/*
 * Quintic ease-out, 1 + (t - 1)^5, which starts fast and slows near the end; t = 0.5 gives
 * 0.96875.
 */
package com.letv.tvos.appstore.widget;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(final float t) {
        return (t - 1.0f) * ((t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f)) + 1.0f;
    }
}
