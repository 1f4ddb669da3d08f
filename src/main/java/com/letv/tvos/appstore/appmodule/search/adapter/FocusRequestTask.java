/*
 * Posted with a delay by the adapter to move focus to the first result's metro view, but only
 * while SearchRightFragment.isFirstShow is set.
 */
package com.letv.tvos.appstore.appmodule.search.adapter;

import com.letv.tvos.appstore.appmodule.search.SearchRightFragment;

final class FocusRequestTask implements Runnable {

    final SearchResultAdapter adapter;
    final AppViewHolder holder;

    FocusRequestTask(SearchResultAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The flag is read when the task runs, not when it is posted.
        if (SearchRightFragment.isFirstShow) {
            holder.metroView.requestFocus();
        }
    }

}
