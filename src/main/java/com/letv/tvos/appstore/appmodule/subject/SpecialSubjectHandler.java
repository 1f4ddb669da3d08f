/*
 * Handler for SpecialSubjectDetailActivity that answers message code 101 by calling updateProgress
 * with arg1; every other code is ignored.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.os.Handler;
import android.os.Message;

final class SpecialSubjectHandler extends Handler {
    final SpecialSubjectDetailActivity activity;

    /**
     * The implicit no-argument Handler constructor binds to the looper of the thread that creates
     * this object.
     */
    SpecialSubjectHandler(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
            break;
            case 101:
            this.activity.updateProgress(message.arg1);
            break;
        }
    }
}
