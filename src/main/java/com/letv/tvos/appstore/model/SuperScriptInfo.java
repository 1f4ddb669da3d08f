package com.letv.tvos.appstore.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: SuperScriptInfo
 * @Description: 角标映射名称图片
 * 
 */
public class SuperScriptInfo implements Serializable {
    /**
     * Maps a corner badge name to the image shown for it.
     */
    public String imgUrl;//角标图片url
    public String name;//角标名称 name
}
