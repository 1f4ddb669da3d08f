/*
 * Mutable record of one pager entry, holding its position, weight, view and index, tied to the
 * pager that owns it.
 */
package com.letv.tvos.appstore.widget;

import android.view.View;

final class PagerItemInfo
{
    public int position;
    public float weight;
    public View view;
    public int index;
    final LetvVerticalViewPager pager;

    PagerItemInfo(final LetvVerticalViewPager lvvp) {
        this.pager = lvvp;
    }
}
