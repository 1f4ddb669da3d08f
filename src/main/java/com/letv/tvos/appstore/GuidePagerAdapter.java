/*
 * Supplies the three guide pages: each call inflates a page, gives it its own background and wires
 * its button to that page's listener, which moves the pager forward or, on the last page, starts
 * MainActivity.
 */
package com.letv.tvos.appstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.widget.DefaultAdapter;

final class GuidePagerAdapter extends DefaultAdapter {
    
    final GuideActivity activity;
    
    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused; with a null
        // parent, the layout root's own layout params are not applied.
        final View view = LayoutInflater.from(activity).inflate(R.layout.view_guide, null);
        // These activity fields are overwritten on each call, so afterwards they point at the most
        // recently built page, which need not be the visible one.
        activity.guideLayout = (RelativeLayout) view.findViewById(R.id.rl_guide_bg);
        activity.pageIndicator = (ImageView) view.findViewById(R.id.iv_guide);
        switch (position) {
            case 0:
                activity.guideLayout.setBackgroundResource(R.drawable.guide_bg1);
                activity.pageIndicator.setOnClickListener(new GuideFirstPageClickListener(this));
                break;
            case 1:
                activity.guideLayout.setBackgroundResource(R.drawable.guide_bg2);
                activity.pageIndicator.setOnClickListener(new GuideSecondPageClickListener(this));
                break;
            case 2:
                activity.guideLayout.setBackgroundResource(R.drawable.guide_bg3);
                activity.pageIndicator.setOnClickListener(new GuideStartClickListener(this));
                // Only the last page forwards key events to the activity.
                activity.pageIndicator.setOnKeyListener(activity);
                break;
        }
        return view;
    }

}
