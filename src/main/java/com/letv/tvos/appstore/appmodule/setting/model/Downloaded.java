/*
 * Holds the progress of one download: the amount done, the total and the download id, plus a
 * status the constructor leaves at 0. Its status constants share names with those in
 * AppSimpleInfoModel but not all values, e.g. a failed download is 7 here and 0 there.
 */
package com.letv.tvos.appstore.appmodule.setting.model;

public class Downloaded {

    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DOWNLOAD_FAILED = 7;
    public static final int STATUS_DOWNLOAD_PAUSE = 2;
    public static final int STATUS_DOWNLOAD_PENDING = 6;
    public static final int STATUS_INSTALLING = 4;
    public static final int STATUS_INSTALL_FAILED = -1;
    public static final int STATUS_INSTALL_SUCCESS = 5;
    public static final int STATUS_WATING = 1;

    /**
     * Arguments map to progress, max and downloadId in that order; status must be set separately.
     */
    public Downloaded(int alreadyDownloaded_, int totalSize_, int downId) {
        progress = alreadyDownloaded_;
        max = totalSize_;
        downloadId = downId;

    }

    public int downloadId;
    public int max;
    public int progress;
    public int status;

    @Override
    public String toString() {
        return "Downloaded [alreadyDownloaded=" + progress + ", totalSize=" + max;
    }
}
