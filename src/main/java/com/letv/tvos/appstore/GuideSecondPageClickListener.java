/*
 * Click handler for the second guide page's button; it reaches the activity through the adapter
 * and moves the pager to page index 2.
 */
package com.letv.tvos.appstore;

import android.view.View;

final class GuideSecondPageClickListener implements View.OnClickListener {

    final GuidePagerAdapter adapter;
    
    GuideSecondPageClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        adapter.activity.viewPager.setCurrentItem(2);
    }

}
