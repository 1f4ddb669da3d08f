/*
 * Vertical scroller that enlarges large scroll steps by a fixed offset and tells a
 * LifecycleListener to hide or show as it moves down or up. When applyOffset is set, it swaps a
 * top padding for a matching negative top margin at the very top. Attributes are read once in
 * initAttributes; onScrollChanged then does all the work on each scroll.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.letv.tvos.appstore.StyleableAttributes;
import com.letv.tvos.appstore.callback.LifecycleListener;

public class OffsetScrollView extends ScrollView {

  private int offset;
  private boolean applyOffset;
  private LifecycleListener scrollListener;

  public OffsetScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public OffsetScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  public final void setScrollListener(LifecycleListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs2);
      offset = styledAttributes.getDimensionPixelOffset(0, 43);
      applyOffset = styledAttributes.getBoolean(1, false);
      styledAttributes.recycle();
    }
  }

  @Override
  public boolean arrowScroll(int direction) {
    return false;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    // Only a change larger than offset is stretched. The follow-up change from scrollTo is exactly
    // offset, or less if clamped at an end, so it fails this test and the method stops. E.g. with
    // offset 43, 100→300 jumps to 343, and 300→343 is left alone.
    if (offset < Math.abs(oldt - t)) {
      if (t > oldt) {
        scrollTo(0, t + offset);
        if (scrollListener != null) {
          // A downward stretch hides and an upward one shows; small steps notify nothing.
          scrollListener.onHide();
        }
      } else {
        scrollTo(0, t - offset);
        if (scrollListener != null) {
          scrollListener.onShow();
        }
      }
    }

    if (applyOffset) {
      // At the top the content gets offset px of top padding while the view moves up by offset
      // through its margin, so the first row stays in place; anywhere else both are 0.
      if (t == 0) {
        // Adjust padding
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) (getLayoutParams())).topMargin = -offset;
        } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
          ((LinearLayout.LayoutParams) (getLayoutParams())).topMargin = -offset;
        }
      } else {

        // Adjust padding
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) (getLayoutParams())).topMargin = 0;
        } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
          ((LinearLayout.LayoutParams) (getLayoutParams())).topMargin = 0;
        }
      }
      // Margins written directly into the params take effect only after a new layout pass.
      requestLayout();
    }
  }

}
