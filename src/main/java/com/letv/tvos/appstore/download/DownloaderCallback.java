/*
 * Receives a download's progress and outcome by id, with total length and bytes written; onCancel
 * also gets the file path.
 */
package com.letv.tvos.appstore.download;

public interface DownloaderCallback {
    void onDownloading(String id, long filelen, long done);
    void onPause(String id, long filelen, long done);
    void onFinished(String id, long filelen, long done);
    void onFailed(String id, long filelen, long done);
    void onCancel(String id, long filelen, long done, String path);
}
