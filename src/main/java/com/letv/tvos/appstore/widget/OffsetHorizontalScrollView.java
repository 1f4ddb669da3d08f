/*
 * Horizontal scroller that stretches scroll steps by a fixed offset and, when applyOffset is set,
 * swaps a left padding for a matching negative left margin at the start. initAttributes reads
 * offset and applyOffset once; offset is 43 px when the attribute is absent and 0 when there are
 * no attributes. onScrollChanged does both jobs on every scroll, and skipNextScroll arms a
 * one-shot flag that it consumes.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.StyleableAttributes;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.callback.MarkerCallback;

public class OffsetHorizontalScrollView extends HorizontalScrollView {

  private int offset;
  private boolean applyOffset;
  private MarkerCallback scrollListener;
  private boolean scrollSkipped = false;

  public OffsetHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public OffsetHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs2);
      offset = styledAttributes.getDimensionPixelOffset(0, 43);
      applyOffset = styledAttributes.getBoolean(1, false);
      styledAttributes.recycle();
    }

  }

  /**
   * Sets a one-shot flag from skip: when armed, the next offset-adjusting scroll change is let
   * through unstretched and clears it.
   */
  public final void skipNextScroll(boolean skip) {
    scrollSkipped = skip;
  }

  @Override
  public boolean arrowScroll(int direction) {
    // Reports arrow keys as unhandled without scrolling, so the built-in arrow-key paging never
    // moves the content.
    return false;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    // A change is stretched only if its size is not exactly offset and
    // BaseActivity.currentInputMode is 1. scrollTo re-enters this method with a change of exactly
    // offset, which this test lets pass: with offset 43, 0→100 jumps to 143, then 100→143 is left
    // alone.
    if (Math.abs(oldl - l) != offset && BaseActivity.currentInputMode == 1) {
      if (!scrollSkipped)
      {
        if (l > oldl) {
          scrollTo(l + offset, 0);
          if (scrollListener != null) {
          }
        } else {
          scrollTo(l - offset, 0);
          if (scrollListener != null) {
          }
        }
      }
      else
      {
        // The armed flag absorbs this one qualifying change instead of stretching it.
        scrollSkipped = false;
      }
    }

    if (applyOffset) {
      // At the start, padding pushes the content right by offset while a -offset left margin pulls
      // the view left by the same amount; any other position resets both to 0. Only RelativeLayout
      // and LinearLayout params are changed.
      if (l == 0) {

        // Adjust padding
        setPadding(offset, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) (getLayoutParams())).leftMargin = -offset;
        } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
          ((LinearLayout.LayoutParams) (getLayoutParams())).leftMargin = -offset;
        }
      } else {
        // Adjust padding
        setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());

        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) (getLayoutParams())).leftMargin = 0;
        } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
          ((LinearLayout.LayoutParams) (getLayoutParams())).leftMargin = 0;
        }
      }

    }

  }

}
