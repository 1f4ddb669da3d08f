/*
 * Lays out RecyclerView children in a fixed number of equal spans, filling one row at a time from
 * a LayoutState. fill takes views from LayoutState.nextView, sizes each to its span, and measures
 * and positions it through the inherited orientation helper. offset and available advance only
 * when a row completes. When scrollingOffset is set, recycling runs through recycleByLayoutState,
 * and fill returns the space it consumed.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutManager extends BaseLayoutManager {

    private static final String TAG = GridLayoutManager.class.getSimpleName();

    /**
     * Number of cells per row. The cross-axis space is split evenly among them, so this must be
     * positive because fill divides by it.
     */
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount, int orientation) {
        super(orientation, false);
        this.spanCount = spanCount;
    }

    /**
     * Returns how much of layoutState.available was consumed, computed as the starting value minus
     * what remains.
     */
    @Override
    protected final int fill(RecyclerView.Recycler recycler, LayoutState layoutState, RecyclerView.State state, boolean stopOnFocusable) {
        final int size;
        // With orientation 1, the spans divide the width inside the padding; otherwise they divide
        // the height. Width 1000 with no padding and 3 spans gives 333, and integer division drops
        // the leftover pixel.
        if (this.orientation == 1) {
            size = (getWidth() - getPaddingLeft() - getPaddingRight()) / spanCount;
        } else {
            size = (getHeight() - getPaddingTop() - getPaddingBottom()) / spanCount;
        }
        final int start = layoutState.available;
        // Integer.MIN_VALUE marks a layout not driven by scrolling. Otherwise a negative available
        // shrinks scrollingOffset before views scrolled out are recycled.
        if (layoutState.scrollingOffset != Integer.MIN_VALUE) {
            if (layoutState.available < 0) {
                layoutState.scrollingOffset += layoutState.available;
            }
            recycleByLayoutState(recycler, layoutState);
        }
        // extraSpace lets layout run past the visible area. The loop also stops at either end of
        // the adapter or when nextView yields nothing.
        int remainingSpace = layoutState.available + layoutState.extraSpace;
        int viewIndex = 0;
        int rowSpace = 0;
        while ((remainingSpace > 0) && layoutState.currentPosition >= 0 && layoutState.currentPosition < state.getItemCount()) {
            final View view = layoutState.nextView(recycler);
            if (view == null) {
                break;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (!params.isItemRemoved()) {
                // Views handed out from scrapList are not added here. Only views from the recycler
                // are attached, at the end or at index 0 depending on fill direction and reverse
                // layout.
                if (this.layoutState.scrapList == null) {
                    if (shouldReverseLayout == (layoutState.layoutDirection == -1)) {
                        addView(view);
                    } else {
                        addView(view, 0);
                    }
                }
            }
            // Forcing the cross-axis size to the cell minus its margins makes each item fill
            // exactly one span.
            if (this.orientation == 1) {
                params.width = size - params.leftMargin - params.rightMargin;
            } else {
                params.height = size - params.topMargin - params.bottomMargin;
            }

            measureChildWithMargins(view, 0, 0);
            final int consumedSpace = orientationHelper.getDecoratedMeasurement(view);
            int left, top, right, bottom;
            if (this.orientation == 1) {
                // When the two flags match, cells count leftward from the right padding. Otherwise
                // they count rightward from the left padding.
                final boolean layoutRTL = getLayoutDirection() == 1;
                final boolean shouldLayoutRTL = layoutState.layoutDirection == 1;
                if (layoutRTL == shouldLayoutRTL) {
                    right = getWidth() - getPaddingRight() - (size * viewIndex);
                    left = right - orientationHelper.getDecoratedMeasurementInOther(view);
                } else {
                    left = getPaddingLeft() + (viewIndex * size);
                    right = left + orientationHelper.getDecoratedMeasurementInOther(view);
                }
                // Filling toward the start (-1) places the item so it ends at offset. Otherwise it
                // begins at offset.
                if (layoutState.layoutDirection == -1) {
                    bottom = layoutState.offset;
                    top = layoutState.offset - consumedSpace;
                } else {
                    top = layoutState.offset;
                    bottom = layoutState.offset + consumedSpace;
                }
            } else {
                // Toward the start, cells count up from the bottom padding; otherwise they count
                // down from the top padding. Along x, the item ends or begins at offset.
                if (layoutState.layoutDirection == -1) {
                    bottom = getHeight() - getPaddingBottom() - (size * viewIndex);
                    top = bottom - orientationHelper.getDecoratedMeasurementInOther(view);
                    right = layoutState.offset;
                    left = layoutState.offset - consumedSpace;
                } else {
                    top = getPaddingTop() + (viewIndex * size);
                    bottom = top + orientationHelper.getDecoratedMeasurementInOther(view);
                    left = layoutState.offset;
                    right = layoutState.offset + consumedSpace;
                }
            }
            // The margins are subtracted from the box so that the decorated child sits inside its
            // cell.
            layoutDecorated(view, left + params.leftMargin, top + params.topMargin,
                    right - params.rightMargin, bottom - params.bottomMargin);
            // Removed items do not take a cell. offset and available advance only after a full
            // row, by the largest item's size. Heights 100, 120 and 90 in three spans advance 120.
            if (!params.isItemRemoved()) {
                viewIndex++;
                rowSpace = Math.max(rowSpace, consumedSpace);
                if (viewIndex == spanCount) {
                    viewIndex = 0;
                    // Multiplying by layoutDirection moves offset by the row's size in the fill
                    // direction.
                    layoutState.offset += layoutState.layoutDirection * rowSpace;
                    layoutState.available -= rowSpace;
                    remainingSpace -= rowSpace;
                    // Each completed row is credited to scrollingOffset and recycling runs again,
                    // so rows pushed off screen during the fill are released.
                    if (layoutState.scrollingOffset != Integer.MIN_VALUE) {
                        layoutState.scrollingOffset += rowSpace;
                        if (layoutState.available < 0) {
                            layoutState.scrollingOffset += layoutState.available;
                        }
                        recycleByLayoutState(recycler, layoutState);
                    }
                    rowSpace = 0;
                }
            }
            // stop once a focusable view or the target scroll position has been laid out
            if (stopOnFocusable && view.isFocusable() || state != null && state.getTargetScrollPosition() == getPosition(view)) {
                break;
            }
        }
        // A partial last row never reduced available, so its space is not counted in the result.
        return start - layoutState.available;
    }

}
