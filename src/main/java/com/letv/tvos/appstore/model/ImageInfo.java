/*
 * Carries page image URLs as public strings, plus a list of strings for actions. The class is
 * Serializable.
 */
package com.letv.tvos.appstore.model;

import java.io.Serializable;
import java.util.List;

public class ImageInfo implements Serializable{
    public String imgTopLeftLogo;//页头标题logo图
    public String imgBackground;//页面背景图
    public String imgActions;//行为图，
    public List<String> imgActionList;//行为图解析
    public String imgAction;//行为图解析 (推荐图)
    public String imgFootNav;//底部导航背景图
}
