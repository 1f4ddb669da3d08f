/*
 * Data-set observer that, on every change, calls BannerView.resetPages with its banner and 0.
 */
package com.letv.tvos.appstore.widget;

import android.database.DataSetObserver;

final class BannerDataObserver extends DataSetObserver {
	
	final BannerView banner;
	
	BannerDataObserver(BannerView view) {
		super();
		banner = view;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		BannerView.resetPages(banner, 0);
	}
}
