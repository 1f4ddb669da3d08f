/*
 * Holds one download's state in public mutable fields. The constructor sets every field except
 * appCurrentStatus, which stays 0 until DownloadUpdateUtil.getStatusAndProgress derives it from
 * status and downloadFiletype.
 */
package com.letv.tvos.appstore.appmodule.appmanager.model;

public class AppDownloadingModel
{
    public long id;
    public String packageName;
    public String name;
    public long currentSize;
    public long totalSize;
    public int status;
    public String downloadFiletype;
    /**
     * Derived display status using the DownloadUpdateUtil STATUS_ values. Its int default of 0
     * equals STATUS_INSTALLED_NEED_UPDATE until it is recomputed.
     */
    public int appCurrentStatus;

    public AppDownloadingModel(long id, String packageName, String name, long currentSize, long totalSize, int status, String downloadFiletype)
    {
        this.id = id;
        this.packageName = packageName;
        this.name = name;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.status = status;
        this.downloadFiletype = downloadFiletype;
    }

    @Override
    public String toString()
    {
        return "AppDownloadingModel [id=" + this.id + ", packageName=" + this.packageName + ", name=" + this.name + ", currentSize=" + this.currentSize + ", totalSize=" + this.totalSize + ", status=" + this.status + ", downloadFiletype=" + this.downloadFiletype + ", appCurrentStatus=" + this.appCurrentStatus + "]";
    }
}
