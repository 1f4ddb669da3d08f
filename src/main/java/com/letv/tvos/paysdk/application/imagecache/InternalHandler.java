/*
 * Handles TaskResult messages. Code 1 gives the first data value to onCancelled or onPostExecute,
 * chosen by the cancelled flag, then marks the task FINISHED. Code 2 calls the static
 * onProgressUpdate.
 */
package com.letv.tvos.paysdk.application.imagecache;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {
    @SuppressWarnings("unchecked")
	@Override
    public final void handleMessage(Message msg) {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                AsyncTask task = result.task;
				Object data = result.data[0];
                if (task.cancelled.get()) {
                    task.onCancelled(data);
                } else {
                    task.onPostExecute(data);
                }
                // Set after the callback, so the task still reads as RUNNING while onPostExecute
                // runs.
                task.status = AsyncTask.Status.FINISHED;
				break;
            case 2:
                task = result.task;
				Object[] values = (Object[]) result.data;
                AsyncTask.onProgressUpdate();
    			break;
 		}
	}

	InternalHandler() {

	}

}
