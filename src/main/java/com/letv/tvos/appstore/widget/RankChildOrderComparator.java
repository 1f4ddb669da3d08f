/*
 * Sorts the children of a RankDetailViewPager so that non-decor views come first, ordered by
 * layout position, and decor views come last.
 */
package com.letv.tvos.appstore.widget;

import android.view.View;

import java.util.Comparator;

final class RankChildOrderComparator implements Comparator<View> {
    @Override
    public final int compare(final View lhs, final View rhs) {
        final com.letv.tvos.appstore.widget.RankDetailViewPager.LayoutParams lhsParams =
                (com.letv.tvos.appstore.widget.RankDetailViewPager.LayoutParams) lhs.getLayoutParams();
        final com.letv.tvos.appstore.widget.RankDetailViewPager.LayoutParams rhsParams =
                (com.letv.tvos.appstore.widget.RankDetailViewPager.LayoutParams) rhs.getLayoutParams();
        // When the decor flags differ, they alone decide and the decor view sorts after; otherwise
        // positions 3 and 1 give 2, so position 1 comes first.
        return lhsParams.isDecor != rhsParams.isDecor ? (lhsParams.isDecor ? 1 : -1) : lhsParams.position - rhsParams.position;
    }
}
