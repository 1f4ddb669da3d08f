/*
 * Keeps the three page indicators in step with the guide pager: the selected page's dot gets
 * guide_current_point and the other two get guide_point.
 */
package com.letv.tvos.appstore;

import com.letv.tvos.appstore.widget.OnPageSelectedListener;

final class GuidePageChangeListener implements OnPageSelectedListener {
    
    final GuideActivity activity;
    
    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Every case sets all three dots, so no earlier state lingers; for example, position 1
        // marks page1Indicator and resets pages 0 and 2. Positions outside 0–2 change nothing.
        switch (position) {
            case 0:
                activity.page0Indicator.setImageResource(R.drawable.guide_current_point);
                activity.page1Indicator.setImageResource(R.drawable.guide_point);
                activity.page2Indicator.setImageResource(R.drawable.guide_point);
                break;
            case 1:
                activity.page0Indicator.setImageResource(R.drawable.guide_point);
                activity.page1Indicator.setImageResource(R.drawable.guide_current_point);
                activity.page2Indicator.setImageResource(R.drawable.guide_point);
                break;
            case 2:
                activity.page0Indicator.setImageResource(R.drawable.guide_point);
                activity.page1Indicator.setImageResource(R.drawable.guide_point);
                activity.page2Indicator.setImageResource(R.drawable.guide_current_point);
                break;
        }
    }
    
}
