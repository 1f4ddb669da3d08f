/*
 * Draws a focus background behind the text while the view has focus, sized and placed by styled
 * attributes. Across all instances only one stays selected: the static focusedView holds the last
 * one to gain focus. When a new one gains focus, the previous one is deselected and set to the
 * smaller text size, and the new one is selected, enlarged and brought to the front.
 */
package com.letv.tvos.appstore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.letv.tvos.appstore.StyleableAttributes;
import com.letv.tvos.appstore.R;

@SuppressLint("NewApi")
public class TextViewMetroView extends TextView {

	private Drawable focusDrawable;
	private Rect bounds;
	private Rect drawingRect;

	private int focusWidth;
	private int focusHeight;
	private int focusOffset;

	public TextViewMetroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TextViewMetroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Ensures onDraw runs so the focus drawable gets painted.
		setWillNotDraw(false);

		drawingRect = new Rect();
		bounds = new Rect();

		if (attrs != null) {
			// Attributes are read by index: 0 drawable, 1 width, 2 height, 3 bottom offset;
			// missing sizes default to 0.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs7b);
			focusDrawable = a.getDrawable(0);
			focusWidth = a.getDimensionPixelOffset(1, 0);
			focusHeight = a.getDimensionPixelOffset(2, 0);
			focusOffset = a.getDimensionPixelOffset(3, 0);
			a.recycle();
		}
		if (focusDrawable == null) {
			focusDrawable = getResources().getDrawable(R.drawable.category_tag_bg);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * Shared by every instance and kept after a view loses focus, until another instance gains
	 * focus.
	 */
	static public TextViewMetroView focusedView = null;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hasFocus() && focusDrawable != null) {
			System.out.println("HomeItemContainer focus : true ");

			super.getDrawingRect(drawingRect);
			// When width or height is not positive, bounds keep their last value, which is an
			// empty rectangle until set once.
			if (focusWidth > 0 && focusHeight > 0) {
				// Centers the drawable horizontally: focusWidth 200 and right 160 give ww=20, so
				// it spans -20 to 180 and ends focusOffset below the text's bottom.
				int ww = (focusWidth - drawingRect.right) / 2;
				bounds.set(-ww + drawingRect.left, drawingRect.bottom + focusOffset - focusHeight, ww + drawingRect.right, drawingRect.bottom + focusOffset);
			}

			focusDrawable.setBounds(bounds);
			canvas.save();
			// Drawn before super.onDraw so the text paints on top of the background.
			focusDrawable.draw(canvas);
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {

			// Only the previous holder is reset; a view regaining focus while already focusedView
			// is reset and then enlarged again.
			if (focusedView != null) {
				focusedView.setSelected(false);
				focusedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp_24));
			}
			setSelected(true);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp_26));

			focusedView = this;

			this.bringToFront();
			// bringToFront changes the child order, so the root is laid out and redrawn for the
			// new order and the larger text size to show.
			getRootView().requestLayout();
			getRootView().invalidate();
		}
	}
}
