/*
 * Serializable accessory record passed between activities in intent extras; imgUrl holds a
 * comma-separated list of image addresses that the two getters split.
 */
package com.letv.tvos.appstore.appmodule.detail.model;

import java.io.Serializable;

public class Device implements Serializable {
    public double price;
    public double oldPrice;
    public String code;
    public String name;
    public String applicableModel;// 适配机型
    public String imgUrl; // 提供相关配件图片1,图片2,图片3,图片4......的接口
    public String intr;// 简单介绍
    public String qrcodeUrl;
    public String type;

    /**
     * Returns "" rather than null when there are no images; "a,b" gives "a".
     */
    public String getFirstImgUrl() {
        String first = "";
        if (imgUrl != null && !imgUrl.equals("")) {
            String[] tmpStrings = imgUrl.split(",");
            if (tmpStrings != null && tmpStrings.length > 0) {
                first = tmpStrings[0];
            }
        }

        return first;
    }

    /**
     * Null for a null or empty string; "a,b" gives {"a","b"}.
     */
    public String[] getImgUrls() {
        if (imgUrl != null && !imgUrl.equals("")) {
            return imgUrl.split(",");
        }
        return null;
    }
}
