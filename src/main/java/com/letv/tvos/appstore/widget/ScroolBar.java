/*
 * Scroll bar view that draws one thumb drawable over an optional background, laid out horizontally
 * or vertically according to a styled attribute. For a vertical bar, measuring sizes the view from
 * the background, derives the thumb length from the height and scale, and starts a
 * ScrollBarAnimation. For a horizontal bar, measuring pins the thumb to the right edge. While the
 * Scroller is idle, each draw fades the thumb and background toward a floor alpha, and
 * computeScroll keeps the view's scroll offset matched to the Scroller.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.letv.tvos.appstore.StyleableAttributes;

public class ScroolBar extends View {

	// 方向：0 为水平，1 为竖直
	private int orientation = 1;

	// 滚动屏幕的比例
	int scale = 1;
	
	// 滚动条的背景透明度。

	private int alpha = 255;

	/**
	 * When false, computeScroll stops syncing the scroll offset; onMeasure turns it back on for
	 * vertical bars.
	 */
	private boolean scrolling = true;

	/**
	 * Stamped at the end of every computeScroll and read by onDraw.
	 */
	private long lastDrawTime = System.currentTimeMillis();

	/**
	 * Drives the animated scroll offset; while it is running, onDraw holds the fade.
	 */
	private Scroller scroller;

	// 背景宽 高

	int backgroundWidth;
	
	int backgroundHeight;

	/**
	 * Never null after construction: a solid white ColorDrawable replaces a missing attribute.
	 */
	Drawable thumb;

	/**
	 * Length of a vertical thumb, never less than the thumb's intrinsic height.
	 */
	private int thumbLength;

	/**
	 * Height cached during onMeasure and used there for the thumb math.
	 */
	private int height;

	int thumbWidth;

	int thumbHeight;

	int width;
	
	// 具体的滚到位置

	int scrollPosition = 0;

	// 是否启动渐隐功能

	private boolean fadeEnabled = true;

	int extraOffset = 0;

	public ScroolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 of the styled attributes holds the thumb and index 2 the orientation, which
		// defaults to 1, vertical.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs3);
		// setThumb
		thumb = ta.getDrawable(0);
		orientation = ta.getInt(2, 1);
		if (thumb == null) {
			// thumb默认白色
			thumb = new ColorDrawable(0xffffffff);
		}
		// The TypedArray is recycled once both values have been read, as the framework requires.
		ta.recycle();

		scroller = new Scroller(getContext());
		// The background's intrinsic size is read only once here, so a background set later is not
		// reflected in these fields.
		Drawable bckDrawable = getBackground();
		if (bckDrawable != null) {
			backgroundWidth = bckDrawable.getIntrinsicWidth();

			backgroundHeight = bckDrawable.getIntrinsicHeight();

		}

		if (thumb != null) {

			// The default ColorDrawable has no intrinsic size, so both of these are -1 when no
			// thumb attribute is given.
			thumbWidth = thumb.getIntrinsicWidth();

			thumbHeight = thumb.getIntrinsicHeight();

		}
		// Only a horizontal bar that has a background wraps it in a ScrollBarDrawable.
		if (orientation == 0 && bckDrawable != null) {
			setBackgroundDrawable(new ScrollBarDrawable(this,bckDrawable));
		}
	}

	@Override
	public void computeScroll() {
		// 滚动同步
		if (scrolling) {
			// While the Scroller runs, each step scrolls and invalidates so that the next frame
			// calls computeScroll again; once it has finished, the view snaps to the final
			// position.
			if (!scroller.isFinished()) {
				if (scroller.computeScrollOffset()) {
					scrollTo(scroller.getCurrX(), scroller.getCurrY());
					invalidate();
				}

			} else {
				scrollTo(scroller.getFinalX(), scroller.getFinalY());
				invalidate();
			}
		}
		lastDrawTime = System.currentTimeMillis();

	}

	@Override
	public void draw(Canvas canvas) {
		// A view that is invisible or gone skips all drawing, background included.
		if (getVisibility() == View.VISIBLE) {
			super.draw(canvas);
		}
	}

	/** Called when the drawable state changes. */

	@Override
	protected void drawableStateChanged() {
		if (thumb.isStateful()) {
			thumb.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	@Override
	public void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		long delta = now - lastDrawTime;
		if (getVisibility() == View.VISIBLE) {
			// 当动画结束的时候，开启淡化动画

			if (scroller.isFinished() && alpha > 0x66 && fadeEnabled) {
				alpha -= 8;

				if (alpha < 0x66)
					alpha = 0x66;
				invalidate();
			}

			// 画滚动上面的滑块

			Drawable background = getBackground();
			if (alpha > 0xff) {
				// When a background is set, its alpha is updated on every visible draw.
				if (background != null) {
					background.setAlpha(255);
				}

				thumb.setAlpha(255);
			} else {
				// The thumb and the background get the same alpha, so they fade together.
				thumb.setAlpha(alpha);
				if (background != null) {
					background.setAlpha(alpha);
				}
			}

			thumb.draw(canvas);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// These read the previous measured size; every width mode below overwrites width, and
		// height is overwritten too except in UNSPECIFIED mode with no background.
		this.width = getMeasuredWidth();

		this.height = getMeasuredHeight();

		// Check the view's width size.

		int wMXInSize = MeasureSpec.getSize(widthMeasureSpec);

		switch (MeasureSpec.getMode(widthMeasureSpec)) {

		// AT_MOST uses the background width capped at the spec size: a 40 px background in an
		// AT_MOST 30 spec gives 30.
		case MeasureSpec.AT_MOST:

			Drawable background = getBackground();

			if (background != null) {
				width = background.getIntrinsicWidth();
			} else {

				width = 0;

			}

			width = width > wMXInSize ? wMXInSize : width;

			break;
		// UNSPECIFIED uses the background width, or 0 without a background, with no cap.
		case MeasureSpec.UNSPECIFIED:
			background = getBackground();

			if (background != null) {
				width = background.getIntrinsicWidth();
			} else {
				width = 0;
			}

			break;

		case MeasureSpec.EXACTLY:

			// If this view's width is certain ,just use the width size .

			width = wMXInSize;

			break;

		}

		// Check the view's height size.

		int hMXInSize = MeasureSpec.getSize(heightMeasureSpec);

		switch (MeasureSpec.getMode(heightMeasureSpec)) {

		case MeasureSpec.AT_MOST:

			Drawable background = getBackground();

			if (background != null) {
				height = background.getIntrinsicHeight();
			} else {

				height = 0;

			}
			height = height > hMXInSize ? hMXInSize : height;

			break;
		case MeasureSpec.UNSPECIFIED:
			// Without a background the height keeps the previous measured value, whereas the width
			// case falls back to 0.
			background = getBackground();

			if (background != null) {
				height = background.getIntrinsicHeight();
			}
			break;

		case MeasureSpec.EXACTLY:

			// If this view's height is certain ,just use the height size .

			height = hMXInSize;

			break;

		}

		// The size is committed before the thumb math, which reads the freshly computed width and
		// height.
		setMeasuredDimension(width, height);
		if (orientation == 1) {
			int measuredwidth = width;
			// width 不用动
			// 默认开启滚动功能
			scrolling = true;
			// scrollPosition is how far the thumb's intrinsic height exceeds height/scale, or 0;
			// with intrinsic 120, height 300 and scale 2 that is max(0, 120 - 150) = 0.
			scrollPosition = Math.max(0, thumb.getIntrinsicHeight() - (int) ((float) height / scale));
			// With the same numbers the thumb length is max(120, 150) = 150.
			thumbLength = Math.max(thumb.getIntrinsicHeight(), (int) ((float) height / scale));
			// Animates from the thumb's current bounds height to the new length over 1000 ms with
			// a decelerate factor of 2; a new animation starts on every measure pass.
			ScrollBarAnimation animation = new ScrollBarAnimation(this, thumb.getBounds().height(), thumbLength);
			animation.setDuration(1000);
			DecelerateInterpolator interpolator = new DecelerateInterpolator(2);
			animation.setInterpolator(interpolator);
			startAnimation(animation);
		} else {
			// Horizontal: width 200 and thumbWidth 40 give thumb bounds from 160 to 200, and from
			// 0 to thumbHeight vertically.
			scrollPosition = width-thumbWidth;
			thumb.setBounds(scrollPosition + 0, 0, scrollPosition + thumbWidth, thumbHeight);
			
		}
	}

}
