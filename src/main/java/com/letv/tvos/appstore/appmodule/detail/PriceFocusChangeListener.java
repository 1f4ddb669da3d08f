/*
 * Changes the download button text as its focus changes, but only while activity.state is 0 and
 * requiresPurchase holds for appDetails. Both cases hide the download icon. With focus, a
 * displayPrice of 6 reads "￥6 " followed by the pay string; without focus, the text is just "￥6".
 * A null displayPrice leaves the text unchanged.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.view.View;

import com.letv.tvos.appstore.R;

final class PriceFocusChangeListener implements View.OnFocusChangeListener {
	final DetailActivity activity;

	PriceFocusChangeListener(DetailActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View paramView, boolean focus) {
		if (focus) {
			if ((this.activity.state == 0)
					&& (DetailActivity.requiresPurchase(this.activity, this.activity.appDetails))) {
				this.activity.downloadIcon.setVisibility(View.GONE);
				if (this.activity.appDetails.displayPrice != null)
					this.activity.downloadText
							.setText("￥"
									+ this.activity.appDetails.displayPrice
									+ " "
									+ this.activity.getResources().getString(
											R.string.pay));
			}
		} else if ((this.activity.state == 0)
				&& (DetailActivity.requiresPurchase(this.activity, this.activity.appDetails))) {
			this.activity.downloadIcon.setVisibility(View.GONE);
			if (this.activity.appDetails.displayPrice != null)
				this.activity.downloadText.setText("￥"
						+ this.activity.appDetails.displayPrice);
		}
	}
}
