/*
 * Keeps the fragment's offsetTwo in step with the third scroll view: onHide adds one, onShow
 * subtracts one, and the third grid's index mapping reads it.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import com.letv.tvos.appstore.callback.LifecycleListener;

class ScrollOffsetTwoListener implements LifecycleListener {
    final RankListFragment fragment;

    ScrollOffsetTwoListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow() {
        fragment.offsetTwo--;
    }

    @Override
    public final void onHide() {
        fragment.offsetTwo++;
    }
}
