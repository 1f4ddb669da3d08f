package com.letv.tvos.paysdk.widget;

import android.view.View;

/**
 * Told when an item of a PagedGridLayout gains or loses focus.
 */
public interface PageListener {
	void onFocusChanged(View view, boolean hasFocus);
}
