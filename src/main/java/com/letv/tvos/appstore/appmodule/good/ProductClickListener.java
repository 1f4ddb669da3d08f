/*
 * Opens ProductDetailActivity for a shopping focus item, passing its pid under "code" in a Bundle,
 * then records a "click_good_focus" event of type "shoppingInfo" with the item's position.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;

import java.util.HashMap;

final class ProductClickListener implements View.OnClickListener {
	private final GoodFragment fragment;
	private final HomeUniversalFocus focus;
	private final int position;
	
	ProductClickListener(GoodFragment fragment, HomeUniversalFocus focus, int position){
		this.fragment = fragment;
		this.focus = focus;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The intent is stored in the fragment's shared launchIntent field, so each click here or
		// in PurchaseSubjectClickListener replaces the intent that was stored there before.
		fragment.launchIntent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
		Bundle buddle = new Bundle();
		buddle.putString("code", focus.getDetail().getPid());
		fragment.launchIntent.putExtras(buddle);
		fragment.startActivity(fragment.launchIntent);
		

		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("type", "shoppingInfo");
		hashMap.put("position", position + "");
		StatisticsUtil.trackEvent(fragment.getActivity(),
				"click_good_focus", hashMap);
	}
}
