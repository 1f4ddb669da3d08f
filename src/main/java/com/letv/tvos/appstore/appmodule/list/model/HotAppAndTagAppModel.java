/*
 * Holds a total and a list of app details for one app listing.
 */
package com.letv.tvos.appstore.appmodule.list.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public class HotAppAndTagAppModel {
    public int total;
    public List<AppDetailsModel> context;
}
