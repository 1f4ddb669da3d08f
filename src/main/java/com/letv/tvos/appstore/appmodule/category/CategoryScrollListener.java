/*
 * Keeps the selected sort view tied to the app grid while the grid scrolls.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.support.v7.widget.RecyclerView;

import com.letv.tvos.appstore.constants.ActionCodes;

final class CategoryScrollListener extends RecyclerView.OnScrollListener {
  final CategoryActivity activity;

  CategoryScrollListener(final CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
    // When a drag starts, focus returns to the sort view, also in touch mode.
    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.sortView != null) {
      activity.sortView.requestFocus();
      activity.sortView.requestFocusFromTouch();
    }
  }

  @Override
  public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
    // Nothing is retargeted before a layout manager exists or an item has been focused.
    if (activity.layoutManager == null || activity.sortView == null) {
      return;
    }
    // Down focus moves to codeOffset5000 plus the first visible position, e.g. position 8 gives
    // codeOffset5000 + 8.
    activity.sortView.setNextFocusDownId(ActionCodes.codeOffset5000 + activity.layoutManager.getFirstVisiblePosition());
  }
}
