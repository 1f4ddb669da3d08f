/*
 * One page of a grid: the constructor builds spanCount × rows focusable cells that all inflate the
 * same item layout, and places them by absolute margins. Each focus change scales the cell to
 * scale or back to 1, then forwards the event to an optional PageListener.
 */
package com.letv.tvos.paysdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 一页: spanCount 列 rows 行的 item. 参数按 PagedGridAdapter 的传法: offset 和 marginTop 是 item 的宽高,
 * marginLeft 是列间距, itemWidth 是行间距, itemHeight 是页底部的间距.
 */
public class PagedGridLayout extends RelativeLayout implements View.OnFocusChangeListener {
	private final RelativeLayout[] itemViews;
	private final float scale;
	private PageListener pageListener;
	private int extraFlag;

	public PagedGridLayout(Context context, int itemLayoutId, int offset, int marginTop, int marginLeft, int itemWidth,
			int itemHeight, int spanCount, int rows, boolean alignCenter, float scale) {
		super(context);
		this.scale = scale;
		// The cell count is fixed; for example, spanCount 4 and rows 2 give 8 cells.
		itemViews = new RelativeLayout[spanCount * rows];
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < itemViews.length; i++) {
			RelativeLayout item = new RelativeLayout(context);
			item.setFocusable(true);
			item.setClickable(true);
			inflater.inflate(itemLayoutId, item, true);
			LayoutParams params = new LayoutParams(offset, marginTop);
			// Column i % spanCount times (cell width + gap). With width 200, gap 20 and spanCount
			// 4, cell 5 is column 1, so left is 220.
			params.leftMargin = (i % spanCount) * (offset + marginLeft);
			// Row i / spanCount times (cell height + row gap). With height 120 and gap 30, cell 5
			// is row 1, so top is 150.
			params.topMargin = (i / spanCount) * (marginTop + itemWidth);
			if (alignCenter) {
				params.addRule(CENTER_HORIZONTAL);
			}
			// The page listens to every cell's focus, so one handler scales them all.
			item.setOnFocusChangeListener(this);
			addView(item, params);
			itemViews[i] = item;
		}
		// Bottom padding only, which adds the page's bottom gap below the last row.
		setPadding(0, 0, 0, itemHeight);
	}

	public RelativeLayout[] getItemViews() {
		return itemViews;
	}

	public void setExtraFlag(int extraFlag) {
		this.extraFlag = extraFlag;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Scaling happens around the view's pivot, which by default is its centre.
		v.setScaleX(hasFocus ? scale : 1f);
		v.setScaleY(hasFocus ? scale : 1f);
		if (pageListener != null) {
			pageListener.onFocusChanged(v, hasFocus);
		}
	}
}
