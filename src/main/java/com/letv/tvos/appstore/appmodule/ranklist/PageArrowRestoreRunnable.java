/*
 * Sets both arrows of the activity, reached through the page listener, back to their normal
 * images. This undoes the light images RankListPageListener sets while scrolling, and that
 * listener posts this task with a delay.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import com.letv.tvos.appstore.R;

/**
 * 恢复滑动页面，箭头显示
 */
final class PageArrowRestoreRunnable implements Runnable {
    PageArrowRestoreRunnable(RankListPageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.leftArrow.setImageResource(R.drawable.arrow_left);
        listener.activity.rightArrow.setImageResource(R.drawable.arrow_right);
    }

    final RankListPageListener listener;
}
