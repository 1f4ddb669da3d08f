/*
 * Maps OrientationHelper's axis-neutral queries onto the vertical axis of a BaseLayoutManager, so
 * fill code can work with a main axis and a cross axis. Measurements add the child's margins to
 * its decorated size, and the cross axis is width.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class VerticalOrientationHelper implements OrientationHelper {

    final BaseLayoutManager layoutManager;

    VerticalOrientationHelper(BaseLayoutManager m) {
        layoutManager = m;
    }

    @Override
    public final int getEndAfterPadding() {
        // Bottom edge of the content area: height 720 with bottom padding 30 gives 690.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        // Decorated height plus top and bottom margins, so a child 150 high with 5-pixel margins
        // measures 160.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view)
                + params.topMargin + params.bottomMargin;
    }

    @Override
    public final void offsetChildren(int amount) {
        layoutManager.offsetChildrenVertical(amount);
    }

    @Override
    public final int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        // Cross-axis size is the decorated width plus the left and right margins.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view)
                + params.leftMargin + params.rightMargin;
    }

    @Override
    public final int getTotalSpace() {
        // Height between the top and bottom paddings, which is the room children can fill.
        return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
    }

    @Override
    public final int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        // End and start widen the decorated bounds by the margins, matching what
        // getDecoratedMeasurement counts.
        return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }

    @Override
    public final int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedTop(view) - params.topMargin;
    }

}
