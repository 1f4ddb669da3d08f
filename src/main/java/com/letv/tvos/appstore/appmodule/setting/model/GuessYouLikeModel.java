/*
 * One page of recommendation results: the app list plus totalPage, with plain accessors; apps
 * stays null until set.
 */
package com.letv.tvos.appstore.appmodule.setting.model;

import java.util.List;

public class GuessYouLikeModel {

    private List<GuessYouLikeAppsModel> apps;
    private int totalPage;

    public List<GuessYouLikeAppsModel> getApps() {
        return apps;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setApps(List<GuessYouLikeAppsModel> apps) {
        this.apps = apps;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
