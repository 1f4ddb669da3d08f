/*
 * Handles a click on a shopping focus item. It builds an intent for the product detail screen that
 * carries the detail's pid under the key code, and stores that intent in the fragment's
 * launchIntent field. It then starts the intent and logs a click_game_focus event typed
 * shoppingInfo with the item's position.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;

import java.util.HashMap;

final class ProductFocusClickListener implements View.OnClickListener {
	final GameHomeFragment fragment;
	final HomeUniversalFocus focus;
	final int position;

	ProductFocusClickListener(GameHomeFragment paramGameHomeFragment, HomeUniversalFocus paramHomeUniversalFocus,
			int paramInt) {
		this.fragment = paramGameHomeFragment;
		this.focus = paramHomeUniversalFocus;
		this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView) {
		// The intent goes into the fragment's shared launchIntent field rather than a local
		// variable, so it replaces whatever intent an earlier click left there.
		this.fragment.launchIntent = new Intent(this.fragment.getActivity(), ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("code", this.focus.getDetail().getPid());
		this.fragment.launchIntent.putExtras(bundle);
		this.fragment.startActivity(this.fragment.launchIntent);
		HashMap localHashMap = new HashMap();
		localHashMap.put("type", "shoppingInfo");
		localHashMap.put("position", "" + this.position);
		StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_game_focus", localHashMap);
	}
}
