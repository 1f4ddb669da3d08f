/*
 * When a thumbnail gains focus, shows the image URL held in its tag in the activity's large
 * accessory image, sized dp_419 by dp_419.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.view.View;

import com.letv.tvos.appstore.R;

final class AccessoryFocusListener implements View.OnFocusChangeListener {
	final ProductDetailActivity activity;

	AccessoryFocusListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// ProductDetailHandler sets this tag to an image URL when it inflates the thumbnail
			// and attaches this listener.
			String picUrl = (String) v.getTag();
			activity.accessoryImage.displayRounded(activity.getResources().getDimensionPixelOffset(R.dimen.dp_419), activity.getResources()
					.getDimensionPixelOffset(R.dimen.dp_419), picUrl);
		}
	}
}
