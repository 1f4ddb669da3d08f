/*
 * Handles a click on one recommendation card. It opens DetailActivity for the captured app's
 * package with source "GUESSYOULIKE", then records an "interest_clicked" event carrying the
 * package, name and the card's 0-based position. The app and position are fixed when bindItem
 * creates the listener.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeAppsModel;

import java.util.HashMap;

final class GuessYouLikeItemClickListener implements View.OnClickListener {
	final GuessYouLikeFragment fragment;
	final GuessYouLikeAppsModel model;
	final int position;

	GuessYouLikeItemClickListener(GuessYouLikeFragment fragment, GuessYouLikeAppsModel model, int position) {
		super();
		this.fragment = fragment;
		this.model = model;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.fragment.getActivity(), DetailActivity.class);
		intent.putExtra("pkg", this.model.getPkg());
		intent.putExtra("from", "GUESSYOULIKE");
		this.fragment.startActivity(intent);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packageName", this.model.getPkg());
		params.put("name", this.model.getName());
		// The position becomes a string by concatenation, so card 2 is reported as "2".
		params.put("position", "" + this.position);
		StatisticsUtil.trackEvent(this.fragment.getActivity(), "interest_clicked", params);
	}
}
