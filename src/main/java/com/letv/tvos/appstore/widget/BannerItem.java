/*
 * One banner page record holding its view, its position, a refresh flag that starts false, and the
 * owning BannerView.
 */
package com.letv.tvos.appstore.widget;

import android.view.View;

final class BannerItem {
	public View view;
	public int position;
	public boolean needRefresh;
	final BannerView banner;

	BannerItem(BannerView b) {
		banner = b;
		needRefresh = false;
	}

	public final String toString() {
		return "BannerItem [item=" + view + ", poisition=" + position + ", needRefresh=" + needRefresh + "]";
	}
}
