package com.letv.tvos.appstore.appmodule.subject;

import android.os.Handler;
import android.os.Message;

/**
 * -112 follows the query of the draw, -113 the joining of it: either way the winning card shows
 * when the device has won.
 */
final class ProgressHandler extends Handler {
    final ExSubjectDetailActivity activity;

    ProgressHandler(ExSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case -112:
        case -113:
            ExSubjectDetailActivity.showWinningCard(activity);
            break;
        default:
            break;
        }
    }
}
