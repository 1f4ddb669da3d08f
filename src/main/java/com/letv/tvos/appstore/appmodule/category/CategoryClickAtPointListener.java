/*
 * Turns a click on the category container into a click on the category item under the last touch
 * point, which CategoryTouchListener stores in activity.x and activity.y.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.graphics.Rect;
import android.view.View;

import com.letv.tvos.appstore.R;

final class CategoryClickAtPointListener implements View.OnClickListener {
  final CategoryActivity activity;

  CategoryClickAtPointListener(final CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    // Shift the last touch point into the item views' coordinates and click the item under it.
    final int x = activity.x - activity.getResources().getDimensionPixelOffset(R.dimen.dp_133);
    final int y = activity.y - activity.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    // Items are tested in list order, and only the first one whose hit rectangle contains the
    // point is clicked; if none contains it, the click does nothing.
    for (int i = 0; i < activity.categoryViews.size(); i++) {
      View view = activity.categoryViews.get(i);
      final Rect rect = new Rect();
      view.getHitRect(rect);
      if (rect.contains(x, y)) {
        view.performClick();
        break;
      }
    }
  }
}
