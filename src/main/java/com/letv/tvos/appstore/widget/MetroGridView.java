/*
 * Places adapter views in a fixed grid inside a RelativeLayout by giving each view a margin, using
 * the column count, item size and spacing read from XML attributes. setAdapter creates views only
 * for positions past the current child count, and getItemView returns them by position.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.StyleableAttributes;

import java.util.ArrayList;
import java.util.List;

public class MetroGridView extends RelativeLayout {

	private Context context;
	private List<android.view.View> childViews = new ArrayList<android.view.View>();

	private int columns;
	private int itemWidth;
	private int itemHeight;
	private int horizontalSpacing;
	private int verticalSpacing;
	private BaseAdapter adapter;

	public MetroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.readAttributes(context, attrs);
	}

	public MetroGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.readAttributes(context, attrs);
	}

	/**
	 * get view for postion.
	 */
	public final android.view.View getItemView(int postion) {
		// Positions past the end return the last view; with no views it returns null.
		android.view.View view = null;
		if (this.childViews.size() > 0) {
			if (postion > this.childViews.size() - 1) {
				view = this.childViews.get(this.childViews.size() - 1);
			} else {
				view = this.childViews.get(postion);
			}
		}
		return view;
	}

	/**
	 * set adapter.
	 */
	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Starting from the current child count means only new positions are added. With 3
		// columns, an item width of 400 and spacing of 43, position 4 falls in column 1, row 1, at
		// leftMargin 443, and topMargin 443 with a height of 400.
		int childCount = this.getChildCount();
		while (childCount < this.adapter.getCount()) {
			android.view.View child = this.adapter.getView(childCount, null,
					null);
			LayoutParams layoutParams = new LayoutParams(this.itemWidth,
					this.itemHeight);
			layoutParams.leftMargin = (childCount % this.columns)
					* (this.itemWidth + this.verticalSpacing);
			layoutParams.topMargin = (childCount / this.columns)
					* (this.itemHeight + this.horizontalSpacing);
			child.setLayoutParams(layoutParams);
			if (childCount == this.adapter.getCount() - 1) {
				// The last item's next-focus-down points to itself, so pressing down on it keeps
				// focus there.
				child.setNextFocusDownId(child.getId());
			}
			this.addView(child, childCount);
			this.childViews.add(child);
			childCount++;
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableAttributes.attrs5);
			// Reads attributes 0 to 4 of StyleableAttributes.attrs5, with defaults of 1 column,
			// 400 px items and 43 px spacing; with no attributes the fields stay 0.
			this.columns = a.getInt(0, 1);
			this.itemWidth = a.getDimensionPixelSize(1, 400);
			this.itemHeight = a.getDimensionPixelSize(2, 400);
			this.horizontalSpacing = a.getDimensionPixelSize(3, 43);
			this.verticalSpacing = a.getDimensionPixelSize(4, 43);
			a.recycle();
		}
	}

}
