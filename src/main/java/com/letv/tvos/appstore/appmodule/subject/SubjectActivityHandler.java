/*
 * Turns messages from the subject list's listeners into activity calls. Message 1000 shows the
 * loading view and fetches the page after currentPage, and message 117 refreshes the list.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.os.Handler;
import android.os.Message;

final class SubjectActivityHandler extends Handler {

    final SubjectActivity activity;

    SubjectActivityHandler(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 1000:
            activity.showLoading();
            SubjectActivity.loadPage(activity, activity.currentPage + 1);
            break;
        case 117:
            SubjectActivity.refreshList(activity);
            break;
        }
    }
}
