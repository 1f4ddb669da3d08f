/*
 * Steps the rank list pager back one page when clicked; the click is ignored until the pager and
 * its adapter exist.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.view.View;

/**
 * 上一页，点击事件
 */
final class PrevPageClickListener implements View.OnClickListener {
    PrevPageClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 is the lower bound, so the first page never moves back.
        if (activity.viewPager != null && activity.pagerAdapter != null && activity.viewPager.getCurrentItem() > 0) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
        }
    }

    final RankListActivity activity;
}
