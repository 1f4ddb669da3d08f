/*
 * Opens the product detail screen for a tapped hot-accessory card and logs a click with the
 * product's name and code. The view's tag is an index into activity.hotAccessories. Only the
 * product code is passed on, in a bundle under "code".
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;

import java.util.HashMap;

final class ProductCardClickListener implements OnClickListener{
	final DetailActivity activity;
	ProductCardClickListener(DetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The tag must be an Integer inside hotAccessories' bounds, or the cast or the list lookup
		// fails.
		int position = (Integer) v.getTag();
		ProductBaseInfo entity = activity.hotAccessories.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", entity.code);
		intent.putExtras(bundle);
		intent.setClass(activity, ProductDetailActivity.class);
		activity.startActivity(intent);
		
		// Logged after the start, once per click, with the same event name as the grid listener.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", entity.name);
		map.put("code", entity.code);
		StatisticsUtil.trackEvent(
				activity, "chick_prductname",
				map);
	}
	
}
