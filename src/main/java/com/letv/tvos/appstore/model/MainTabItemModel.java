/*
 * Pairs a tab id with an int for the left icon. The constructors set nothing, only the icon, or
 * both; any int left unset stays 0.
 */
package com.letv.tvos.appstore.model;

public class MainTabItemModel {

    /**
     * 具体的意义，对应本地的tab名字id（icon+名字）
     */
    public int tabId;    // listType
    public int drawableLeft;     // 左边的icon
    

    public MainTabItemModel() {
    }
    
    public MainTabItemModel(int drawableLeft) {
        this.drawableLeft = drawableLeft;
    }

    public MainTabItemModel(int tabId, int drawableLeft) {
        this.tabId = tabId;
        this.drawableLeft = drawableLeft;
    }
}
