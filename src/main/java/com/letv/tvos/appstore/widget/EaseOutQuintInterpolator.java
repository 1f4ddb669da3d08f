/*
 * Eases out with (t-1)^5 + 1: input 0 maps to 0 and input 1 maps to 1, fast at first.
 */
package com.letv.tvos.appstore.widget;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        --input;
        return input * (input * input * input * input) + 1.0F;
    }
}
