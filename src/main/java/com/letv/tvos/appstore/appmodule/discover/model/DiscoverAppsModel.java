/*
 * Serializable holder for the list of app details returned for a discover label.
 */
package com.letv.tvos.appstore.appmodule.discover.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.io.Serializable;
import java.util.List;

public class DiscoverAppsModel implements Serializable {
    public List<AppDetailsModel> apps;
}
