/*
 * Callbacks for page scrolling, page selection and scroll-state changes.
 */
package com.letv.tvos.appstore.widget;

public interface OnPageChangeListener {

    public void onPageScrolled(int itemIndex);

    public void onPageSelected(int itemIndex, boolean reviewLayout);

    public void onPageScrollStateChanged(int state);
}
