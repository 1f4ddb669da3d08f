/*
 * Final step of the slide animation chain: when the pager's return animation ends or is cancelled,
 * the pager's scrolling flag is cleared.
 */
package com.letv.tvos.appstore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class VerticalPagerFinishListener extends
        AnimatorListenerAdapter {
    final VerticalPagerSlideListener owner;

    VerticalPagerFinishListener(final VerticalPagerSlideListener slideLis) {
        super();
        this.owner = slideLis;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        // Cancel goes through the end handler, so a cancelled animation also clears scrolling.
        this.onAnimationEnd(animation);
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        if (this.owner.pager.onPageChangeListener != null) {
            final OnPageSelectedListener onPageChangeListener = this.owner.pager.onPageChangeListener;
        }
        this.owner.pager.scrolling = false;
    }
}
