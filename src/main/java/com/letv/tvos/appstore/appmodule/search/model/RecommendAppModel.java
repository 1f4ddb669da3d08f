/*
 * Holds a list of app details for recommended apps.
 */
package com.letv.tvos.appstore.appmodule.search.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public class RecommendAppModel {
    public List<AppDetailsModel> apps;
}
