/*
 * Plain holder for one app's launch statistics: package name, time of its latest launch and launch
 * count, filled from database rows by the startup-record DAO.
 */
package com.letv.tvos.appstore.application.database;

/**
 * 
 * @ClassName: AppStartUpRecord
 * @Description: 应用启动记录的实体类
 * @encoding UTF-8
 */
public final class AppStartUpRecord {
    /**
     * 应用包名
     */
    public String packageName;
    
    /**
     * 应用最近一次启动的时间
     */
    public long   time;
    
    /**
     * 应用启动的次数
     */
    public int    count;
    
    @Override
    public final String toString() {
        return "AppStartUpRecord [packageName=" + this.packageName + ", time=" + this.time
                + ", count=" + this.count + "]";
    }
}
