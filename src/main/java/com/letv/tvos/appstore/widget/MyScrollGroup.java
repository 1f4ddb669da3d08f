/*
 * Lays its children out in columns from top to bottom, starting a new column when the next child
 * would pass the group's height. onMeasure measures each child at its natural size. onLayout hands
 * the placement to childLayout.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.base.LogCat;

public class MyScrollGroup extends ViewGroup {
	public static final String TAG = "MyScrollGroup_log";

	public MyScrollGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i(TAG, "--- start onMeasure --");
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// UNSPECIFIED for both specs lets each child take the size it wants, regardless of the
			// group's bounds.
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		childLayout(changed, left, top, right, bottom);

	}

	/**
	 * 完成每个子元素的摆放位置
	 */
	public void childLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.d(TAG, "changed = " + changed + " left = " + left + " top = " + top + " right = " + right + " botom = " + bottom);
		int count = getChildCount();
		int mLeft, mRight, mTop, mBottom;
		int column = 0;// 当前所在列
		mLeft = 0;// 初始位置
		mTop = 0;
		mBottom = 0;
		// Child 0 is read before the loop, so the group needs at least one child. That child also
		// needs a nonzero measured height for the division below.
		View child = getChildAt(0);
		LogCat.out("getChild===" + child);
		int mHeight = child.getMeasuredHeight();// 每个子视图的高
		int mWidth = child.getMeasuredWidth();// 每个子视图的宽
		Log.d(TAG, "" + "tempHeight" + mHeight);
		Log.d(TAG, "tempWidth" + child.getMeasuredWidth());
		int miScreenHeight = bottom - top;// 控件的高度
		int miLineCount = miScreenHeight / mHeight;// 每列最多放几个子视图
		int clipWidth = 25;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			mWidth = child.getMeasuredWidth();
			mHeight = child.getMeasuredHeight();
			// A new column starts at x = column * (child width + 10), using the current child's
			// width; a width of 200 puts column 2 at x = 420. Rows step down by the child height
			// plus a 25 px gap. With a height of 100 in a 300 px group, tops go 0, then 125; a
			// third child at 250 would end at 350, so it moves to the next column.
			if ((mTop + mHeight) > miScreenHeight) {// 当前列放不下，换到下一列
				column++;
				mLeft = column * mWidth + column * 10;// 新列开始的位置
				mTop = 0;// 重置Top值
			}
			mRight = mLeft + mWidth;
			mBottom = mTop + mHeight;
			child.layout(mLeft, mTop, mRight, mBottom);
			mTop = mTop + clipWidth + mHeight;
		}
	}


}
