/*
 * Quintic ease-out curve f(t) = 1 + (t - 1)^5, giving f(0) = 0, f(0.5) = 0.96875 and f(1) = 1, so
 * motion starts fast and settles slowly.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
	QuinticEaseOutInterpolator() {
	}

	@Override
	public final float getInterpolation(float input) {
		input -= 1.0F;
		return 1.0F + input * (input * input * input * input);
	}
}
