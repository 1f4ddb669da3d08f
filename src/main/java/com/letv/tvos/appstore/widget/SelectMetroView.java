/*
 * MetroView that moves the selected state between instances through one shared static reference:
 * gaining focus deselects the previously recorded view and selects this one, while losing focus
 * leaves the selection as it is.
 */
package com.letv.tvos.appstore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

@SuppressLint("NewApi") public class SelectMetroView extends MetroView {
	
	/**
	 * Static, so it is shared by every instance and keeps the last focused view until another
	 * instance gains focus.
	 */
	public static SelectMetroView selectedView = null;
	
	public SelectMetroView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectMetroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean focusable, int direction, Rect rect) {
		super.onFocusChanged(focusable, direction, rect);
		if (focusable){
			if (selectedView != null){
				selectedView.setSelected(false);
			}
			setSelected(true);
			selectedView = this;
		}
	}
	
}
