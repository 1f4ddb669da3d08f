/*
 * Keeps the fragment's offsetOne in step with the first scroll view: onHide adds one, onShow
 * subtracts one, and the fragment's index mapping reads the result.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import com.letv.tvos.appstore.callback.LifecycleListener;

class ScrollOffsetOneListener implements LifecycleListener {
    final RankListFragment fragment;

    ScrollOffsetOneListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow() {
        fragment.offsetOne--;
    }

    @Override
    public final void onHide() {
        fragment.offsetOne++;
    }
}
