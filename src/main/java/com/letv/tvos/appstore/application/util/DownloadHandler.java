/*
 * Runs download results on the handler's thread. Each message carries a DownloadTask in obj: what
 * 0 passes the task's URL and size to its callback, and any other value makes no call.
 */
package com.letv.tvos.appstore.application.util;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler
{

    final DownloadFileUtil owner;

    DownloadHandler(DownloadFileUtil downloadfileutil)
    {
        super();
        owner = downloadfileutil;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // The cast runs for every what value, so obj must be a DownloadTask or null.
        DownloadTask downloadtask = (DownloadTask)message.obj;
        switch (message.what)
        {
        default:
            return;

        case 0:
        {
            ProgressCallback progresscallback1 = downloadtask.getCallback();
            String s2 = downloadtask.getUrl();
            String s3 = downloadtask.getPath();
            long l1 = downloadtask.getSize();
            progresscallback1.onDownloadComplete(s2, l1);
            return;
        }

        // failed download: nothing is reported
        case 1:
        {
            ProgressCallback progresscallback = downloadtask.getCallback();
            String s = downloadtask.getUrl();
            return;
        }
        }
    }
}
