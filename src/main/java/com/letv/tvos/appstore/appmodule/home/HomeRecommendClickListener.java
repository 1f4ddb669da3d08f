/*
 * Opens the app detail screen for a clicked home recommendation and records the click. The item is
 * not held by the listener. It is read from the clicked view's tag, so one instance can serve
 * every recommendation view.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class HomeRecommendClickListener implements View.OnClickListener
{
    final AppTabFragment fragment;

    HomeRecommendClickListener(AppTabFragment paramAppTabFragment)
    {
        this.fragment = paramAppTabFragment;
    }

    @Override
    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(this.fragment.getActivity(), DetailActivity.class);
        // The clicked view's tag must be a RecommendViewHolder whose recommend is set; any other
        // tag throws ClassCastException here.
        RecommendViewHolder localRecommendViewHolder = (RecommendViewHolder)paramView.getTag();
        localIntent.putExtra("pkg", localRecommendViewHolder.recommend.getPkg());
        localIntent.putExtra("from", "HOME_RECOMMAND_APP");
        this.fragment.startActivity(localIntent);
        HashMap<String, String> localHashMap = new HashMap<>();
        // Unlike the focus listeners, this event carries the app's name and package instead of a
        // position.
        localHashMap.put("name", localRecommendViewHolder.recommend.getName());
        localHashMap.put("pkg", localRecommendViewHolder.recommend.getPkg());
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_main_recommands", localHashMap);
    }
}
