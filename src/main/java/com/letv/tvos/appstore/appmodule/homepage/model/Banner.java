package com.letv.tvos.appstore.appmodule.homepage.model;

/**
 * 首页 banner
 */
public class Banner {
    public String recommendChar; // 推荐语
    /**
     * Starts as an empty string rather than null.
     */
    public String backPic = ""; // 背景图

    public int index = 0;
    public String type; // 见 IndexHttpResponseModel.BANNER_TYPE_*

    /**
     * 多个ID用逗号分隔
     */
    public String typeIds;
}
