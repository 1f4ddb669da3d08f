/*
 * Pairs a tab's display text with an untyped payload object.
 */
package com.letv.tvos.appstore.model;

public class TabBarData {
    public String text;
    public Object object;
}
