/*
 * Advances the guide pager one page per click through indices 0, 1 and 2.
 */
package com.letv.tvos.appstore;

import android.content.Intent;
import android.view.View;

final class GuideNextButtonListener implements View.OnClickListener {
    
    final GuideActivity activity;
    
    GuideNextButtonListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.viewPager.getCurrentItem() == 0) {
            activity.viewPager.setCurrentItem(1);
        } else if (activity.viewPager.getCurrentItem() == 1) {
            activity.viewPager.setCurrentItem(2);
        } else if (activity.viewPager.getCurrentItem() == 2) {
            // On the last page this opens MainActivity and finishes the guide so Back does not
            // return to it; any other index does nothing.
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
    
}
