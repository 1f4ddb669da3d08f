/*
 * Opens DetailActivity for the app in a clicked recommendation row with the origin
 * "HOME_RECOMMAND_ENTERTAINMENT", and then logs click_main_recommands with that app's name and
 * package.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class RecommendClickListener implements View.OnClickListener {
    
    RecommendClickListener(final EntertainmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        // The clicked view's tag must be a RecommendViewHolder with recommend set; any other tag
        // makes the cast fail.
        final RecommendViewHolder holder = (RecommendViewHolder) v.getTag();
        intent.putExtra("pkg", holder.recommend.getPkg());
        intent.putExtra("from", "HOME_RECOMMAND_ENTERTAINMENT");
        fragment.startActivity(intent);
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", holder.recommend.getName());
        map.put("pkg", holder.recommend.getPkg());
        StatisticsUtil.trackEvent(fragment.getActivity(), "click_main_recommands", map);
    }

    final EntertainmentFragment fragment;
}
