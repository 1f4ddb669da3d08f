/*
 * Plain serializable holder for one update-check result: whether the check succeeded, whether the
 * update is forced, release notes, size, version code and name, download URL and release date, all
 * public fields set directly by whoever fills it.
 */
package com.letv.tvos.appstore.appmodule.update.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 是否是强制
     */
    public boolean force;
    /**
     * 更新说明
     */
    public String releaseNote;
    /**
     * 更新大小
     */
    public int size;
    /**
     * 更新版本号
     */
    public int versionCode;
    /**
     * 更新版本名
     */
    public String versionName;
    /**
     * 下载url
     */
    public String downloadUrl;
    /**
     * releaseDate
     */
    public long releaseDate;

    @Override
    public String toString() {
        // Builds a one-line debug string from the fields; releaseDate is not included in it.
        return "UpdateInfo [success=" + success + ", force=" + force + ", releaseNote=" + releaseNote + ", size="
                + size + ", versionCode=" + versionCode + ", versionName=" + versionName + ", downloadUrl="
                + downloadUrl + "]";
    }
}
