/*
 * Shows loaded messages on the activity's handler. NetworkListener stores the list in the activity
 * and posts what -111, and this handler then picks the empty or list layout, creates or refreshes
 * the adapter, reveals the list container and closes the loading dialog.
 */
package com.letv.tvos.appstore.appmodule.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.message.adapter.MessageAdapter;

final class ActivityHandler extends Handler {
    /**
     * Reads and writes the activity's package-visible fields directly; the handler keeps no state
     * of its own.
     */
    final MessageListActivity activity;

    ActivityHandler(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // messages were loaded, show them
            case -111:
                // A null or empty list shows the empty layout, so a new adapter is never built for
                // it; its getItemCount would fail on a null list.
                if (activity.messages == null || activity.messages.size() <= 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.messageLayout.setVisibility(View.GONE);
                } else {
                    // The first non-empty load creates and attaches the adapter; later loads swap
                    // in the new list and redraw every row.
                    if (activity.adapter == null) {
                        activity.adapter = new MessageAdapter(activity, activity.messages, R.layout.item_message);
                        activity.recyclerView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setMessages(activity.messages);
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.messageLayout.setVisibility(View.VISIBLE);
                }
                activity.messageListLayout.setVisibility(View.VISIBLE);
                activity.dismissLoadingDialog();
                break;
        }
    }
}
