/*
 * Holds the app details of a search result together with an integer count.
 */
package com.letv.tvos.appstore.appmodule.search.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public class SearchAppModel {
    public List<AppDetailsModel> apps;
    public int count;
}
