/*
 * Smooth scroller that asks its BaseLayoutManager which way to move toward a target position,
 * leaving the animation itself to LinearSmoothScroller.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;

final class LayoutManagerSmoothScroller extends LinearSmoothScroller {

    final BaseLayoutManager layoutManager;

    LayoutManagerSmoothScroller(BaseLayoutManager m, Context context) {
        super(context);
        layoutManager = m;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

}
