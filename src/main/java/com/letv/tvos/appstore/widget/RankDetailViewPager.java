package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Pager of the app-manager, my-apps and orders screens: pages change from the tabs, swiping can be
 * switched off. The screens put a slower scroller into field n by reflection; it is handed to the
 * pager before each page change.
 */
public class RankDetailViewPager extends ViewPager {

	private boolean scrollEnabled = true;

	/**
	 * Scroller set by the screens through reflection ("n"); null keeps the pager's own.
	 */
	private Scroller n;

	public RankDetailViewPager(Context context) {
		super(context);
	}

	public RankDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public final void setScrollable(boolean scrollable) {
		setScrollEnabled(scrollable);
	}

	/**
	 * The screens only ask for horizontal paging (false), which is how this pager always pages.
	 */
	public final void setVertical(boolean vertical) {
	}

	private void useScroller() {
		if (n != null) {
			try {
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				if (field.get(this) != n) {
					field.set(this, n);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCurrentItem(int item) {
		useScroller();
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		useScroller();
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onTouchEvent(event);
	}
}
