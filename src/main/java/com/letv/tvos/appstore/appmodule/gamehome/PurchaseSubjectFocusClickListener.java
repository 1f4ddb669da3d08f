/*
 * Handles a click on a purchase subject focus item. The detail's pid is sent as subjectId and its
 * background image URL as bgImgUrl to the purchase subject screen. A click_game_focus event typed
 * shoppingSubject is then logged with the item's position.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;

import java.util.HashMap;

final class PurchaseSubjectFocusClickListener implements View.OnClickListener {
	final GameHomeFragment fragment;
	final HomeUniversalFocus focus;
	final int position;

	PurchaseSubjectFocusClickListener(GameHomeFragment paramGameHomeFragment,
			HomeUniversalFocus paramHomeUniversalFocus, int paramInt) {
		this.fragment = paramGameHomeFragment;
		this.focus = paramHomeUniversalFocus;
		this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView) {
		// Like the product listener, this overwrites the fragment's shared launchIntent field
		// before starting it.
		this.fragment.launchIntent = new Intent(this.fragment.getActivity(), PurchaseSubjectActivity.class);
		this.fragment.launchIntent.putExtra("subjectId", this.focus.getDetail().getPid());
		this.fragment.launchIntent.putExtra("bgImgUrl", this.focus.getDetail().getBackImgUrl());
		this.fragment.startActivity(this.fragment.launchIntent);
		HashMap localHashMap = new HashMap();
		localHashMap.put("type", "shoppingSubject");
		localHashMap.put("position", "" + this.position);
		StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_game_focus", localHashMap);
	}
}
