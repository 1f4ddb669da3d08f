/*
 * Handles a click on a game focus item in the game home fragment. It opens the detail screen for
 * the item's package, marking the launch with the origin HOME_FOCUS_GAME. It then records a
 * click_game_focus statistics event with type app and the item's position.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class GameFocusClickListener implements View.OnClickListener {
	final GameHomeFragment fragment;
	final HomeUniversalFocus focus;
	final int position;

	GameFocusClickListener(GameHomeFragment paramGameHomeFragment, HomeUniversalFocus paramHomeUniversalFocus,
			int paramInt) {
		this.fragment = paramGameHomeFragment;
		this.focus = paramHomeUniversalFocus;
		this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.fragment.getActivity(), DetailActivity.class);
		localIntent.putExtra("pkg", this.focus.getDetail().getPkg());
		localIntent.putExtra("from", "HOME_FOCUS_GAME");
		this.fragment.startActivity(localIntent);
		HashMap localHashMap = new HashMap();
		localHashMap.put("type", "app");
		// The position becomes a string by concatenation with an empty string; for example 3
		// becomes "3".
		localHashMap.put("position", "" + this.position);
		StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_game_focus", localHashMap);
	}
}
