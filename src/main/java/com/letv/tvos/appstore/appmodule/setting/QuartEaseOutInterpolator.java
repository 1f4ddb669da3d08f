/*
 * Ease-out curve 1 + (input - 1)^5: input 0 maps to 0, 1 to 1, and 0.5 to 0.96875.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.animation.Interpolator;

final class QuartEaseOutInterpolator implements Interpolator {
	QuartEaseOutInterpolator() {
	}

	@Override
	public final float getInterpolation(float input) {
		float t = input - 1.0f;
		return (t * (((t * t) * t) * t)) + 1.0f;
	}
}
