/*
 * Pairs a raw first-level tab JSON string with the list of category models for those tabs. The two
 * fields are set separately, so nothing here keeps them in step with each other.
 */
package com.letv.tvos.appstore.model;

import java.util.List;

/**
  
 * @ClassName: TabCategory 
 * @Description: 一级标签字符串的解析
 *
 */
public class TabCategory {
    
    private String responseString;    //对应的一级标签json内容
    
    private List<CategoryModel> allCategories;      //对应的一级标签

    public List<CategoryModel> getAllCategories() {
        return allCategories;
    }

    public void setAllCategories(List<CategoryModel> allCategories) {
        this.allCategories = allCategories;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
