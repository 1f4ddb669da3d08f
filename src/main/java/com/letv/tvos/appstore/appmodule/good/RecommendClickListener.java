/*
 * Reads everything from the clicked view rather than from fields. The view's tag supplies the
 * RecommendViewHolder, and its recommend entry gives the package for DetailActivity (source
 * "HOME_RECOMMAND_GOOD") and the name and package for a "click_main_recommands" event.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class RecommendClickListener implements View.OnClickListener {
	private final GoodFragment fragment;
	
	RecommendClickListener(GoodFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(fragment.getActivity(),
				DetailActivity.class);
		// The view must carry a RecommendViewHolder tag with recommend set; any other tag fails
		// this cast.
		RecommendViewHolder holder = (RecommendViewHolder) v.getTag();
		intent.putExtra("pkg", holder.recommend.getPkg());
		intent.putExtra("from", "HOME_RECOMMAND_GOOD");
		fragment.startActivity(intent);
		
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("name", holder.recommend.getName());
		hashMap.put("pkg", holder.recommend.getPkg());
		StatisticsUtil.trackEvent(fragment.getActivity(),
				"click_main_recommands", hashMap);
	}
}
