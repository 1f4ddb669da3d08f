/*
 * Quintic ease-out, 1 + (x − 1)^5: for example, x = 0.5 gives 0.96875.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float x) {
		x = x - 1;
		return 1 + x * x * x * x * x;
	}
}
