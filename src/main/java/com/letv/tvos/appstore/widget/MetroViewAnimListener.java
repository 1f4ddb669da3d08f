/*
 * Listens to a MetroView animation; when it ends, repaints the root view and clears shadowVisible,
 * which makes MetroViewHandler stop re-queuing its redraw message.
 */
package com.letv.tvos.appstore.widget;

import android.animation.Animator;

final class MetroViewAnimListener implements Animator.AnimatorListener {
    final MetroView view;

    MetroViewAnimListener(final MetroView mv) {
        this.view = mv;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.view.getRootView().invalidate();
        this.view.shadowVisible = false;
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }
}
