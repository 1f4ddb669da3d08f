/*
 * Animator listener for an AdapterMetroView that acts only when an animation ends. It then redraws
 * the root view and clears the view's drawingShadow flag. Start, repeat and cancel do nothing.
 */
package com.letv.tvos.appstore.widget;

import android.animation.Animator;

final class MetroViewAnimListener2 implements Animator.AnimatorListener {
    private final AdapterMetroView owner;

    MetroViewAnimListener2(final AdapterMetroView metroView) {
        this.owner = metroView;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.owner.getRootView().invalidate();
        this.owner.drawingShadow = false;
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }
}
