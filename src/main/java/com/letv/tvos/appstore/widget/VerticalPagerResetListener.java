/*
 * Second step of the reset chain: when the previous animation ends or is cancelled, animates the
 * pager back to its layout position (its top when vertical, its left otherwise) over 200 ms, then
 * hands over to VerticalPagerEndListener.
 */
package com.letv.tvos.appstore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateDecelerateInterpolator;

final class VerticalPagerResetListener extends
        AnimatorListenerAdapter {
    final LetvVerticalViewPager pager;

    VerticalPagerResetListener(final LetvVerticalViewPager lvvp) {
        this.pager = lvvp;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        this.onAnimationEnd(animation);
    }

    /**
     * Animating y to the top, or x to the left, brings the translation offset back to zero with
     * accelerate-decelerate easing.
     */
    @Override
    public final void onAnimationEnd(final Animator animation) {
        (this.pager.vertical ? this.pager.animate().y(this.pager.getTop()) : this.pager.animate().x(this.pager.getLeft())).setDuration(200L)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new VerticalPagerEndListener(this));
    }
}
