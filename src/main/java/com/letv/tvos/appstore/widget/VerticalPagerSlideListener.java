/*
 * Second step of the slide chain: when the previous animation ends or is cancelled, animates the
 * pager back to its layout top, or its left when not vertical, over 200 ms, then hands over to
 * VerticalPagerFinishListener.
 */
package com.letv.tvos.appstore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateDecelerateInterpolator;

final class VerticalPagerSlideListener extends
        AnimatorListenerAdapter {
    final LetvVerticalViewPager pager;

    VerticalPagerSlideListener(final LetvVerticalViewPager lvvp) {
        this.pager = lvvp;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        // Cancel runs the same return animation, so the pager always settles at its layout
        // position.
        onAnimationEnd(animation);
    }

    @Override
    public final void onAnimationEnd(final Animator a) {
		(pager.vertical ? pager.animate()
				.y(pager.getTop())
				: pager.animate()
						.x(pager.getLeft()))
				.setDuration(200)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new VerticalPagerFinishListener(this));
    }
}
