package com.letv.tvos.appstore.widget;

import android.view.animation.Interpolator;

/**
 * 进度动画的插值器：先快后慢，1 - (1 - t)^2
 */
final class ProgressInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		return 1.0F - (1.0F - input) * (1.0F - input);
	}
}
