/*
 * Pairs two app listings, one under tagApp and one under tagHotApp.
 */
package com.letv.tvos.appstore.appmodule.list.model;

public class HotAppAndTagAppModels {
    public HotAppAndTagAppModel tagApp;
    public HotAppAndTagAppModel tagHotApp;
}
