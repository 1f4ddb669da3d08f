/*
 * Focusable layout that, while focused, paints a shadow drawable beneath its children, sized and
 * placed under its bottom edge by three dimension attributes. initAttributes sets up the
 * rectangles and a fallback drawable before any draw. onFocusChanged raises the view to the front
 * of its parent and asks the root to relayout and redraw.
 */
package com.letv.tvos.appstore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StyleableAttributes;

@SuppressLint("NewApi")
public class RelativeLayoutMetroView extends RelativeLayout {

  private Drawable shadow;
  private Rect shadowBounds;
  private Rect drawingRect;
  /**
   * Shadow size; both it and shadowHeight must be above 0 for onDraw to compute bounds.
   */
  private int shadowWidth;
  private int shadowHeight;

  /**
   * How far the shadow's bottom sits below the view's bottom.
   */
  private int shadowOffset;


  public RelativeLayoutMetroView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public RelativeLayoutMetroView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // Needed so onDraw runs for this layout.
    this.setWillNotDraw(false);
    drawingRect = new Rect();
    shadowBounds = new Rect();

    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs7b);
      shadow = styledAttributes.getDrawable(0);
      shadowWidth = styledAttributes.getDimensionPixelOffset(1, 0);
      shadowHeight = styledAttributes.getDimensionPixelOffset(2, 0);
      shadowOffset = styledAttributes.getDimensionPixelOffset(3, 0);
      styledAttributes.recycle();
    }

    if (shadow == null) {
      shadow = getResources().getDrawable(R.drawable.category_tag_bg);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Painted before the children are dispatched, so the shadow sits under them.
    if (this.hasFocus() && shadow != null) {
      super.getDrawingRect(drawingRect);

      // With either size at 0, shadowBounds keeps whatever it last held, which starts as an empty
      // rect.
      if (shadowWidth > 0 && shadowHeight > 0) {
        // Centers the shadow horizontally: shadowWidth 200 over a 0..160 rect gives dx 20 and
        // bounds -20..180. Vertically it spans shadowHeight up from bottom+shadowOffset, e.g.
        // bottom 100, offset 10 and height 30 give 80..110.
        int dx = (shadowWidth - drawingRect.right) / 2;
        shadowBounds.set(-dx + drawingRect.left, drawingRect.bottom + shadowOffset - shadowHeight, dx
            + drawingRect.right, drawingRect.bottom + shadowOffset);
      }

      shadow.setBounds(shadowBounds);
      canvas.save();
      shadow.draw(canvas);
      canvas.restore();
    }

    super.onDraw(canvas);
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    if (gainFocus) {
      bringToFront();
      getRootView().requestLayout();
      getRootView().invalidate();
    }

  }

}
