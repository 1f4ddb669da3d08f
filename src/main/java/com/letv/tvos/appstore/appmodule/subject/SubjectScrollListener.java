/*
 * Drives paging for the subject grid. When the last visible item is the last slot of the loaded
 * pages and loading is allowed, it clears canLoadMore and posts message 1000 for the handler to
 * load the next page. Starting a drag also gives the RecyclerView focus.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

final class SubjectScrollListener extends RecyclerView.OnScrollListener {

    final SubjectActivity activity;

    SubjectScrollListener(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.recyclerView.setFocusable(true);
            activity.recyclerView.requestFocus();
            activity.recyclerView.requestFocusFromTouch();
        }
    }

    @Override
    public final void onScrolled(
            final RecyclerView recyclerView, int dx, int dy) {
        // Load the next page once the last item of the loaded pages is visible
        if (activity.layoutManager.getLastVisiblePosition() == activity.currentPage * 24 - 1
                && activity.canLoadMore) {
            // Example: with currentPage 2 the trigger position is 2 * 24 - 1 = 47. A request goes
            // out only while fewer items than totalCount are loaded. canLoadMore is cleared first,
            // so further scroll callbacks cannot post duplicate requests.
            if (activity.subjectList.size() < activity.totalCount) {
                activity.canLoadMore = false;
                // focusPosition is set four items before the current end of the list, for the
                // activity to use once the new page is shown.
                activity.focusPosition = (activity.subjectList.size() - 4);
                Message msg = new Message();
                msg.what = 1000;
                activity.handler.sendMessage(msg);
            }
        }
    }
}
