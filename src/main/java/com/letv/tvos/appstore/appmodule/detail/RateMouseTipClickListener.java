/*
 * Shows the rate_mouse_tip text as a short toast on every click and ignores which view was
 * clicked; the other RateMouseTip listeners do the same.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.R;

final class RateMouseTipClickListener implements View.OnClickListener {
	final DetailActivity activity;

	RateMouseTipClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.rate_mouse_tip),
				Toast.LENGTH_SHORT).show();
	}
}
