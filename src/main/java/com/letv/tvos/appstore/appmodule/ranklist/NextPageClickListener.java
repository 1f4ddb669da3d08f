/*
 * Moves the rank list pager forward one page when clicked. The click does nothing while the pager
 * or its adapter is still null.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.view.View;

/**
 * 下一页，点击事件
 */
final class NextPageClickListener implements View.OnClickListener {
    NextPageClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Subtracting 1 from the count stops the click on the last page: with 3 pages, items 0 and
        // 1 move forward but item 2 stays.
        if (activity.viewPager != null && activity.pagerAdapter != null
                && activity.viewPager.getCurrentItem() < activity.pagerAdapter.getCount() - 1) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
        }
    }

    final RankListActivity activity;
}
