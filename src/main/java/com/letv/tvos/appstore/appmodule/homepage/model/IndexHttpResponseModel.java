/*
 * Carries the home page response lists for banners, tags and recommended apps, and defines the
 * strings that a banner's type field is compared against.
 */
package com.letv.tvos.appstore.appmodule.homepage.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.TagModel;

import java.util.List;

/**
 * 应用商店首页，从后台请求返回model
 */
public class IndexHttpResponseModel {
    public List<Banner> indexHot; // banner
    public List<TagModel> tagSys; // 标签
    public List<AppDetailsModel> recommend; // 推荐
    // banner 类型
    public static final String BANNER_TYPE_APP = "app";
    /**
     * The SUPER_ prefix in the following names does not appear in their string values, so compare
     * against the values.
     */
    public static final String BANNER_TYPE_SUPER_APP = "superApp";
    public static final String BANNER_TYPE_SUPER_RANK = "rank";
    public static final String BANNER_TYPE_SUPER_WEB = "web";
    public static final String BANNER_TYPE_SUPER_TAG = "tag";

}
