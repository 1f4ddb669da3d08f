/*
 * Opens the product detail screen for a tapped accessory grid item and logs a click with the
 * product's name and code. The view's tag indexes activity.accessories, not the hot list used by
 * the card listener. Only the code is passed on, in a bundle under "code".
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

final class ProductGridClickListener implements OnClickListener{

	final DetailActivity activity;

	ProductGridClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer within accessories' bounds, or the cast or the lookup fails.
		int position = (Integer) v.getTag();
		ProductBaseInfo entity = activity.accessories.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", entity.code);
		intent.putExtras(bundle);
		intent.setClass(activity, ProductDetailActivity.class);
		activity.startActivity(intent);
		// Same event name as the card listener, so the two kinds of click are logged under one
		// event.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", entity.name);
		map.put("code", entity.code);
		StatisticsUtil.trackEvent(
				activity, "chick_prductname",
				map);
	}
}
