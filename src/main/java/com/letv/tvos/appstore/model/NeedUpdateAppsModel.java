/*
 * Keeps the list of apps that have updates, which starts out as an empty list. It counts the
 * entries and removes one entry by package name once that app has been updated.
 */
package com.letv.tvos.appstore.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要更新的app的实体
 */
public class NeedUpdateAppsModel {

    private List<AppUpdateModel> needUpateAppList = new ArrayList<AppUpdateModel>();

    // getter and setter------------------------------------------------------------------
    public List<AppUpdateModel> getNeedUpateAppList() {
        return needUpateAppList;
    }

    /**
     * The setter accepts null; the methods below treat a null list as empty.
     */
    public void setNeedUpateAppList(List<AppUpdateModel> needUpateAppList) {
        this.needUpateAppList = needUpateAppList;
    }
    
    /**
     * Returns 0 when the list has been set to null.
     */
    public int getTotal(){
        int total = 0;
        if (needUpateAppList != null) {
            total = needUpateAppList.size();
        }
        return total;
    }

    /**
     * 每次下载安装完新版本后，不能全部刷新界面，只能更新满足条件的那一条记录,然后更新界面
     * 
     * @param packageName
     */
    public void removeUpdatedAppFromList(String packageName) {
        // Removes only the first entry whose package name equals the argument. The break right
        // after remove stops the for-each loop; moving its iterator on over the changed list could
        // throw ConcurrentModificationException. Entries with a null package name are skipped, and
        // a null argument matches nothing.
        if (needUpateAppList != null) {
            for (AppInfoModel needInfoModel : needUpateAppList) {
                if (needInfoModel.getPackageName() != null && needInfoModel.getPackageName().equals(packageName)) {
                    needUpateAppList.remove(needInfoModel);
                    break;
                }
            }
        }
    }

}
