package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * 可自定滚动时长的 HorizontalScrollView
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private static final int DURATION = 300;

	private Scroller mScroller;

	public CustomHorizontalScrollView(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}

	/**
	 * 滚到 (x, y)
	 */
	public void customSmoothScrollTo(int x, int y) {
		customSmoothScrollBy(x - getScrollX(), y - getScrollY());
	}

	/**
	 * 滚动 (dx, dy)
	 */
	public void customSmoothScrollBy(int dx, int dy) {
		mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, DURATION);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else {
			super.computeScroll();
		}
	}
}
