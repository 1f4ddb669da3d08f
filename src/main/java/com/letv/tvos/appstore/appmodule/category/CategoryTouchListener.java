/*
 * Records each touch position for CategoryClickAtPointListener and forwards the event to the
 * category layout.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.view.MotionEvent;
import android.view.View;

final class CategoryTouchListener implements View.OnTouchListener {
  final CategoryActivity activity;

  CategoryTouchListener(final CategoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    activity.x = (int) event.getX();
    activity.y = (int) event.getY();
    activity.categoryLayout.onTouchEvent(event);
    // Returning false leaves the event unconsumed, so the touched view still handles it.
    return false;
  }
}
