/*
 * Extends the app info model with update data: upgrade text, the latest version number, an install
 * package path, a rating string and an upgrade type. It is Serializable with a fixed
 * serialVersionUID. isForceUpdate derives its answer from upgradeType alone.
 */
package com.letv.tvos.appstore.model;

import java.io.Serializable;

/**
 * 拷贝AppInfoModel后，有新增的属性
 * 
 * @Description: 可更新app的模型对象
 */
public class AppUpdateModel extends AppInfoModel implements Serializable {

    /**
     * Keeping this value fixed lets streams written earlier still be read while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 8296678081765411762L;

    private String upgradeInfo;                     // 版本更新信息
    private int maxVersion;                         // 周期性更新时用到的最新版本的版本号
    private String apk;                             // 周期性更新时用到的安装包路径
    private String rating;                          // 判断是否家长模式的参数
    private int upgradeType;                        // 是否强制更新，upgradeType值非0时，强制更新。0时,不强制更新

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    /**
     * Any non-zero upgradeType returns true, for example 1 or -1. Only 0 returns false, and 0 is
     * also the value of an unset field, so the default is not forced.
     */
    public boolean isForceUpdate() {
        return upgradeType == 0 ? false : true;
    }
}
