package com.letv.tvos.appstore.appmodule.discover.model;

/**
 * One chunk of the discover page; its apps are fetched by its label.
 */
public class DiscoverChunksModel {
    private String label;

    public String getLabel() {
        return label;
    }
}
