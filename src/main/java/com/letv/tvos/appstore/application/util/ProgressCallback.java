/*
 * Receives a finished download's URL and size from DownloadHandler.
 */
package com.letv.tvos.appstore.application.util;

public interface ProgressCallback
{

    public abstract void onDownloadComplete(String s, long l);
}
