/*
 * Click handler for the first guide page's button; it reaches the activity through the adapter and
 * moves the pager to page index 1.
 */
package com.letv.tvos.appstore;

import android.view.View;

final class GuideFirstPageClickListener implements View.OnClickListener {
    
    final GuidePagerAdapter adapter;
    
    GuideFirstPageClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.viewPager.setCurrentItem(1);
    }
    
}
