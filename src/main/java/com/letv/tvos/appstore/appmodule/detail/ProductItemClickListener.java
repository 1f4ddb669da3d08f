/*
 * Opens the product detail screen for a tapped accessory and logs a "chick_prductname" event with
 * its name and code. The view's tag must be an Integer index into activity.hotAccessories. A null
 * or non-Integer tag throws at the cast. Only the product's code is put in the intent extras,
 * under "code".
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;

import java.util.HashMap;

final class ProductItemClickListener implements View.OnClickListener {
	final DetailActivity activity;

	ProductItemClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		// The tag is unboxed, boxed and unboxed again, which yields the same int.
		int i = Integer.valueOf(((Integer) paramView.getTag()).intValue())
				.intValue();
		// The index must be a valid position in hotAccessories when the click happens.
		ProductBaseInfo localProductBaseInfo = (ProductBaseInfo) this.activity.hotAccessories
				.get(i);
		Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putString("code", localProductBaseInfo.code);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this.activity, ProductDetailActivity.class);
		this.activity.startActivity(localIntent);

		HashMap<String, String> hashMap = new HashMap<String,String>();
		hashMap.put("name", localProductBaseInfo.name);
		hashMap.put("code", localProductBaseInfo.code);
		StatisticsUtil
				.trackEvent(this.activity, "chick_prductname", hashMap);
	}

}
