/*
 * One listener shared by recommendation views. It reads the clicked view's tag as a
 * RecommendViewHolder and opens the detail screen for that holder's app package, with origin
 * HOME_RECOMMAND_GAME. It then logs click_main_recommands with the app's name and package.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class RecommendClickListener implements View.OnClickListener {
	final GameHomeFragment fragment;

	RecommendClickListener(GameHomeFragment paramGameHomeFragment) {
		this.fragment = paramGameHomeFragment;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.fragment.getActivity(), DetailActivity.class);
		// Every view this listener is attached to must carry a RecommendViewHolder tag with
		// recommend set, or the cast or the lookup fails.
		RecommendViewHolder localRecommendViewHolder = (RecommendViewHolder) paramView.getTag();
		localIntent.putExtra("pkg", localRecommendViewHolder.recommend.getPkg());
		localIntent.putExtra("from", "HOME_RECOMMAND_GAME");
		this.fragment.startActivity(localIntent);
		HashMap<String, String> localHashMap = new HashMap<>();
		localHashMap.put("name", localRecommendViewHolder.recommend.getName());
		localHashMap.put("pkg", localRecommendViewHolder.recommend.getPkg());
		StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_main_recommands", localHashMap);
	}
}
