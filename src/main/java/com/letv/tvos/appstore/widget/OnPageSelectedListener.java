/*
 * Callback that receives the position of a newly selected page.
 */
package com.letv.tvos.appstore.widget;

public interface OnPageSelectedListener {

    void onPageSelected(int position);
}
