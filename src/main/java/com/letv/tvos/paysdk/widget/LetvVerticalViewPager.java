/*
 * Scroll view that stacks every page made by a ScaledBaseAdapter in one vertical column.
 * setAdapter rebuilds the whole column at once, and ScrollView's own focus handling scrolls a
 * focused page into view.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.letv.tvos.paysdk.appmodule.paynew.adapter.ScaledBaseAdapter;

/**
 * 竖向排列 ScaledBaseAdapter 的各页, 焦点移动时滚动
 */
public class LetvVerticalViewPager extends ScrollView {
	/**
	 * Sole direct child of the ScrollView, which accepts only one.
	 */
	private final LinearLayout pages;
	private ScaledBaseAdapter adapter;

	public LetvVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.VERTICAL);
		// Height wraps the content, so the column can grow past the screen and be scrolled.
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public ScaledBaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ScaledBaseAdapter adapter) {
		this.adapter = adapter;
		pages.removeAllViews();
		// All pages are built up front with no view recycling (convertView is null). A page width
		// of zero or less means fill the width.
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					adapter.getPageWidth() > 0 ? adapter.getPageWidth() : LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pages.addView(adapter.getView(i, null, pages), params);
		}
	}
}
