/*
 * Base adapter whose getView returns a new view from createView on every call and never reuses
 * convertView. Subclasses supply the view and the count.
 */
package com.letv.tvos.appstore.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class LoopAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// the getCount() results below are not used
		if (position % getCount() >= 0) {
			getCount();
			view = createView();
		} else {
			getCount();
			getCount();
			view = createView();
		}
		return view;
	}

	/**
	 * Called on every getView, so each call must build and return a new view.
	 */
	public abstract View createView();
}
