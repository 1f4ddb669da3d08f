/*
 * Unpacks a TaskMessage from each message: a result message hands its task and first data element
 * to AsyncTask.finish, and a progress message calls AsyncTask.onProgressUpdate.
 */
package com.letv.tvos.appstore.application.imagecache;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so messages run
     * there.
     */
    ResultHandler() {}

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message message) {
        TaskMessage result = (TaskMessage) message.obj;
        switch (message.what) {
            case MESSAGE_POST_RESULT:
                // There is only one result
                AsyncTask.finish(result.task, result.data[0]);
                break;
            case MESSAGE_POST_PROGRESS: {
                AsyncTask task = result.task;
                Object[] data = result.data;
                AsyncTask.onProgressUpdate();
                break;
            }
        }
    }
}
