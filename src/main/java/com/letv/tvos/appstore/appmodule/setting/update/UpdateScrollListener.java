/*
 * Notifies AppManageActivity that the input mode changed each time the user starts dragging the
 * update list, the same notification onIgnoreClick sends. Scroll offsets and other scroll states
 * are ignored, and nothing happens when the fragment sits in a different activity.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.support.v7.widget.RecyclerView;

import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;

final class UpdateScrollListener extends RecyclerView.OnScrollListener {

    final UpdateFragment fragment;

    UpdateScrollListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (fragment.getActivity() instanceof AppManageActivity) {
                ((AppManageActivity) fragment.getActivity()).notifyInputModeChanged();
            }
        }
    }
}
