/*
 * Vertical scroller for a ranking list that stretches large scroll steps by a fixed offset and
 * tells a LifecycleListener to hide or show, as OffsetScrollView does. Instead of a negative
 * margin, it switches its top margin between the dp_13 and dp_56 dimensions. atTop remembers which
 * margin is applied, so the layout change on leaving the top runs only once per departure.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StyleableAttributes;
import com.letv.tvos.appstore.callback.LifecycleListener;

public class RankListOffsetScrollView extends ScrollView {
  /**
   * Kept for the dimension lookups in onScrollChanged.
   */
  private Context context;
  private int offset;
  private boolean applyOffset;
  private boolean atTop = true;
  private LifecycleListener scrollListener;

  public RankListOffsetScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public RankListOffsetScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    this.context = context;
    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.attrs2);
      offset = styledAttributes.getDimensionPixelOffset(0, 43);
      applyOffset = styledAttributes.getBoolean(1, false);
      styledAttributes.recycle();
    }
  }

  public final void setScrollListener(LifecycleListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  @Override
  public boolean arrowScroll(int direction) {
    return false;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // A change larger than offset is stretched; the re-entrant call from scrollTo differs by
    // exactly offset and is not stretched again.
    if (offset < Math.abs(oldt - t)) {
      if (t > oldt) {
        scrollTo(0, t + offset);
        if (scrollListener != null) {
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
      // At the top: top padding becomes offset and top margin dp_13. This branch reapplies them
      // and requests layout on every scroll that lands at 0.
      if (t == 0) {
        // Adjust padding
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) (getLayoutParams())).topMargin =
              context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
        } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
          ((LinearLayout.LayoutParams) (getLayoutParams())).topMargin =
              context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
        }
        requestLayout();
        atTop = true;
      } else {
        // Leaving the top: padding 0 and margin dp_56, applied only on the first change after the
        // top, because atTop is then cleared.
        if (atTop) {
          // Adjust padding
          setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
          if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) (getLayoutParams())).topMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.dp_56);
          } else if (this.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) (getLayoutParams())).topMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.dp_56);
          }
          requestLayout();
          atTop = false;
        }
      }
    }
  }

}
