/*
 * Receives the debounced keyword from SearchHandler; SearchActivity registers its right fragment
 * as the listener.
 */
package com.letv.tvos.appstore.appmodule.search;

/**
 * 输入框输入完毕后用来查询的类
 */
public interface SearchQueryListener {
    void onQuery(String keyword);
}
