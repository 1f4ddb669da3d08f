/*
 * Completes the debounce started in SearchActivity.onKeywordInput. Each message carries the token
 * it was posted with, and only a message whose token still equals the activity's current
 * messageToken reaches queryListener.onQuery; stale messages are silently dropped.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
    private final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int token = msg.getData().getInt("messageToken");
        if (activity.messageToken == token) {
            // A query that arrives before a listener is registered is lost, not kept for later.
            if (activity.queryListener != null)
                activity.queryListener.onQuery(msg.getData().getString("keyword"));
        }
    }
}
