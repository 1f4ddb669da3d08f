/*
 * Maps OrientationHelper's axis-neutral queries onto the horizontal axis of a BaseLayoutManager.
 * This lets layout code such as GridLayoutManager.fill reason in terms of a main axis and a cross
 * axis. Measurements add the child's margins to its decorated size, and the cross axis is height.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class HorizontalOrientationHelper implements OrientationHelper {

    final BaseLayoutManager layoutManager;

    HorizontalOrientationHelper(BaseLayoutManager m) {
        layoutManager = m;
    }

    @Override
    public final int getEndAfterPadding() {
        // Right edge of the content area: width 1080 with right padding 40 gives 1040.
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public final int getDecoratedMeasurement(View view) {
        // Decorated width plus left and right margins, so a child 200 wide with 10-pixel margins
        // measures 220.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view)
                + params.leftMargin + params.rightMargin;
    }

    @Override
    public final void offsetChildren(int amount) {
        layoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public final int getStartAfterPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        // Cross-axis size is the decorated height plus the top and bottom margins.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view)
                + params.topMargin + params.bottomMargin;
    }

    @Override
    public final int getTotalSpace() {
        // Width between the two paddings, which is the room available for children.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    @Override
    public final int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        // End and start widen the decorated bounds by the margins, matching what
        // getDecoratedMeasurement counts.
        return layoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    @Override
    public final int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

}
