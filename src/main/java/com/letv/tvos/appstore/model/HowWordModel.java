/*
 * Holds a hot app tag: a long id, a category string and the tag text. It has plain getters and
 * setters with no checks.
 */
package com.letv.tvos.appstore.model;

/**
 * @Description: 大家都在用
 */
public class HowWordModel {
    /**
     * This is a primitive long, so an unset id reads as 0.
     */
    private long hotAppTagId;//主键 id
    private String category;//热词分类
    private String appTag;//热词名称

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getHotAppTagId() {
        return hotAppTagId;
    }

    public void setHotAppTagId(long hotAppTagId) {
        this.hotAppTagId = hotAppTagId;
    }

}
