/*
 * Plain data holder for a list of app detail models, an untyped extra value and an integer total.
 */
package com.letv.tvos.appstore.appmodule.appmanager.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public class AppUpdateModels
{
    public List<AppDetailsModel> context;
    public Object extra;
    public int total;
}
