/*
 * Holds one download's URL, saved path, size and result callback for a DownloadFileUtil;
 * DownloadHandler reads it from a message's obj to call the callback. Fields stay null or 0 until
 * set, and the owner is fixed at construction.
 */
package com.letv.tvos.appstore.application.util;

final class DownloadTask
{

    private ProgressCallback callback;

    private String path;

    private long size;

    final DownloadFileUtil owner;

    private String url;

    DownloadTask(DownloadFileUtil downloadfileutil)
    {
        super();
        owner = downloadfileutil;
    }

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long l)
    {
        size = l;
    }

    public final void setCallback(ProgressCallback progresscallback)
    {
        callback = progresscallback;
    }

    public final void setPath(String s)
    {
        path = s;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setUrl(String s)
    {
        url = s;
    }

    public final String getUrl()
    {
        return url;
    }

    public final ProgressCallback getCallback()
    {
        return callback;
    }
}
