/*
 * Opens PurchaseSubjectActivity for a shopping-subject focus item, then records a
 * "click_good_focus" event of type "shoppingSubject" with the item's position.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;

import java.util.HashMap;

final class PurchaseSubjectClickListener implements View.OnClickListener {
	private final GoodFragment fragment;
	private final HomeUniversalFocus focus;
	private final int position;
	
	PurchaseSubjectClickListener(GoodFragment fragment, HomeUniversalFocus focus, int position){
		this.fragment = fragment;
		this.focus = focus;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// As in ProductClickListener, the intent is kept in the fragment's launchIntent field and
		// overwrites any earlier one.
		fragment.launchIntent = new Intent(fragment.getActivity(), PurchaseSubjectActivity.class);
		// Both extras come from the item's detail: pid goes out under subjectId, and the back
		// image URL goes out under bgImgUrl.
		fragment.launchIntent.putExtra("subjectId", focus.getDetail().getPid());
		fragment.launchIntent.putExtra("bgImgUrl", focus.getDetail().getBackImgUrl());
		fragment.startActivity(fragment.launchIntent);
		
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("type", "shoppingSubject");
		hashMap.put("position", position + "");
		StatisticsUtil.trackEvent(fragment.getActivity(),
				"click_good_focus", hashMap);
	}
}
