/*
 * Adds a download status and a long download task id to the shared base app info, with no logic.
 */
package com.letv.tvos.appstore.appmodule.setting.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;

public class InstallAndDownloadingAppModel extends AppBaseInfo {

    /**
     * 正在下载的应用状态
     */
    public int status;
    /**
     * 下载任务下载ID
     */
    public long downloadId;

}
