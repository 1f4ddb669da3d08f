/*
 * Lays out children along one axis around an anchor item, placing the actual views through the
 * subclass's fill. onLayoutChildren picks an anchor from a pending scroll or saved state, else
 * from the current children, else from the list edge. It then fills toward the end and then toward
 * the start, and closes any gap left at either edge. Scrolling goes through scrollBy, which
 * prepares the shared layoutState with updateLayoutState, asks fill for more items and then
 * offsets every child. scrollToPosition and onRestoreInstanceState only set pending fields; the
 * next onLayoutChildren consumes them and clears them.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays out items along one axis (a fork of the linear layout manager). Subclasses place the views
 * in fill; this class keeps the anchor, scrolls, recycles and saves the state.
 */
public abstract class BaseLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    /**
     * The two layout directions are -1 and +1, so scrollBy can multiply one by an unsigned
     * distance to get a signed scroll.
     */
    static final int LAYOUT_START = -1;

    static final int LAYOUT_END = 1;

    /**
     * The step added to an adapter position to reach the next item; in a reversed layout, moving
     * toward the end edge steps by -1.
     */
    static final int ITEM_DIRECTION_HEAD = -1;

    static final int ITEM_DIRECTION_TAIL = 1;

    /**
     * 0 horizontal, 1 vertical.
     */
    protected int orientation;

    /**
     * The constructor's flag; it is read only through resolveShouldLayoutReverse.
     */
    private boolean reverseLayout;

    /**
     * reverseLayout, flipped for a horizontal list in a right-to-left layout.
     */
    protected boolean shouldReverseLayout;

    /**
     * One state object shared by layout, scrolling and focus search; each caller resets the fields
     * it needs before calling fill.
     */
    protected LayoutState layoutState;

    /**
     * Chosen from the orientation the first time ensureLayoutState runs.
     */
    OrientationHelper orientationHelper;

    /**
     * NO_POSITION means no pending scroll; onLayoutChildren uses the value and clears it.
     */
    private int pendingScrollPosition = RecyclerView.NO_POSITION;

    /**
     * Integer.MIN_VALUE means no offset was given, and onLayoutChildren then uses 0.
     */
    private int pendingScrollPositionOffset = Integer.MIN_VALUE;

    /**
     * Restored state that waits for the next layout pass; it is cleared once that pass finishes.
     */
    private SavedState pendingSavedState;

    /**
     * Creates no helpers here; layoutState and orientationHelper are made on first use by
     * ensureLayoutState.
     */
    public BaseLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    /**
     * Lays out views from layoutState.currentPosition on and returns the space it used.
     */
    protected abstract int fill(RecyclerView.Recycler recycler, LayoutState layoutState, RecyclerView.State state,
            boolean stopOnFocusable);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /**
     * Creates the shared state and the axis helper lazily, so every entry point that touches them
     * must call this first.
     */
    private void ensureLayoutState() {
        if (layoutState == null) {
            layoutState = new LayoutState();
        }
        if (orientationHelper == null) {
            orientationHelper = orientation == HORIZONTAL ? new HorizontalOrientationHelper(this)
                    : new VerticalOrientationHelper(this);
        }
    }

    /**
     * getLayoutDirection() == 1 is View.LAYOUT_DIRECTION_RTL. For example, a horizontal list in
     * RTL with reverseLayout false lays out reversed.
     */
    private void resolveShouldLayoutReverse() {
        if (orientation == VERTICAL || getLayoutDirection() != 1) {
            shouldReverseLayout = reverseLayout;
        } else {
            shouldReverseLayout = !reverseLayout;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A restored anchor is turned into a pending scroll, so it goes through the same branch as
        // scrollToPosition.
        if (pendingSavedState != null && pendingSavedState.anchorPosition >= 0) {
            pendingScrollPosition = pendingSavedState.anchorPosition;
            pendingScrollPositionOffset = pendingSavedState.anchorOffset;
        }
        ensureLayoutState();
        resolveShouldLayoutReverse();
        // With no items, all views are recycled and the pending values are kept for a later pass.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The anchor: a pending scroll position, else the first (or last) child, else the edge.
        int anchorPosition;
        int anchorCoordinate;
        // A pending position past the item count is ignored, and the anchor comes from the
        // children instead.
        if (pendingScrollPosition != RecyclerView.NO_POSITION && pendingScrollPosition < state.getItemCount()) {
            anchorPosition = pendingScrollPosition;
            // The offset is measured from the start edge, or from the end edge when reversed. For
            // example, start padding 10 and offset 30 give a coordinate of 40.
            int offset = pendingScrollPositionOffset == Integer.MIN_VALUE ? 0 : pendingScrollPositionOffset;
            anchorCoordinate = shouldReverseLayout ? orientationHelper.getEndAfterPadding() - offset
                    : orientationHelper.getStartAfterPadding() + offset;
        } else if (getChildCount() > 0) {
            View reference = shouldReverseLayout ? getChildAt(getChildCount() - 1) : getChildAt(0);
            // Clamped in case items were removed; a first child at position 12 with only 10 items
            // gives an anchor of 9.
            anchorPosition = Math.min(getPosition(reference), state.getItemCount() - 1);
            anchorCoordinate = shouldReverseLayout ? orientationHelper.getDecoratedEnd(reference)
                    : orientationHelper.getDecoratedStart(reference);
        } else {
            // With no children, the anchor is the first item, or the last when reversed, placed at
            // the start padding.
            anchorPosition = shouldReverseLayout ? state.getItemCount() - 1 : 0;
            anchorCoordinate = orientationHelper.getStartAfterPadding();
        }
        // The views are scrapped rather than removed, so fill can rebind and reuse them in this
        // pass.
        detachAndScrapAttachedViews(recycler);
        // toward the end first, then toward the start from the item before the anchor
        layoutState.layoutDirection = LAYOUT_END;
        layoutState.itemDirection = shouldReverseLayout ? ITEM_DIRECTION_HEAD : ITEM_DIRECTION_TAIL;
        layoutState.currentPosition = anchorPosition;
        layoutState.offset = anchorCoordinate;
        // The end pass may use the space from the anchor to the end edge; an end of 1000 and an
        // anchor at 40 leave 960.
        layoutState.available = orientationHelper.getEndAfterPadding() - anchorCoordinate;
        // Integer.MIN_VALUE is negative, so the recycle methods return at once and nothing is
        // recycled during a full layout.
        layoutState.scrollingOffset = Integer.MIN_VALUE;
        layoutState.extraSpace = 0;
        fill(recycler, layoutState, state, false);
        layoutState.layoutDirection = LAYOUT_START;
        layoutState.itemDirection = shouldReverseLayout ? ITEM_DIRECTION_TAIL : ITEM_DIRECTION_HEAD;
        // The anchor item was already placed by the end pass, so the start pass begins one step
        // before it.
        layoutState.currentPosition = anchorPosition + layoutState.itemDirection;
        layoutState.offset = anchorCoordinate;
        // The start pass has the space between the start padding and the anchor, for example 40 -
        // 10 = 30.
        layoutState.available = anchorCoordinate - orientationHelper.getStartAfterPadding();
        layoutState.scrollingOffset = Integer.MIN_VALUE;
        fill(recycler, layoutState, state, false);
        // a gap before the first item (items removed, or an anchor too near the end) is closed
        if (getChildCount() > 0) {
            View first = getChildClosestToStart();
            int gap = orientationHelper.getDecoratedStart(first) - orientationHelper.getStartAfterPadding();
            // The children are shifted straight back only when the adapter's first item is
            // showing. Otherwise any gap at the end is closed with scrollBy, which also lays out
            // earlier items. An end gap of 50 calls scrollBy(-50), which moves the children 50
            // toward the end.
            if (gap > 0 && getPosition(first) == (shouldReverseLayout ? state.getItemCount() - 1 : 0)) {
                orientationHelper.offsetChildren(-gap);
            } else {
                View last = getChildClosestToEnd();
                int endGap = orientationHelper.getEndAfterPadding() - orientationHelper.getDecoratedEnd(last);
                if (endGap > 0) {
                    scrollBy(-endGap, recycler, state);
                }
            }
        }
        // Cleared only after a layout that has items, so an empty pass keeps the pending anchor.
        pendingScrollPosition = RecyclerView.NO_POSITION;
        pendingScrollPositionOffset = Integer.MIN_VALUE;
        pendingSavedState = null;
    }

    /**
     * In a reversed layout the child nearest the start edge is the last child index, not index 0.
     */
    private View getChildClosestToStart() {
        return getChildAt(shouldReverseLayout ? getChildCount() - 1 : 0);
    }

    private View getChildClosestToEnd() {
        return getChildAt(shouldReverseLayout ? 0 : getChildCount() - 1);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolling on the other axis consumes nothing.
        if (orientation == VERTICAL) {
            return 0;
        }
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            return 0;
        }
        return scrollBy(dy, recycler, state);
    }

    /**
     * Points layoutState past the outermost child in the given direction. fastScrollSpace is how
     * far that child already reaches beyond the edge, which can be scrolled without new views. For
     * example, a last child ending at 1100 with the end at 1000 gives 100; a scroll of 150 then
     * leaves 50 for fill.
     */
    private void updateLayoutState(int layoutDirection, int requiredSpace, boolean canUseExistingSpace) {
        layoutState.extraSpace = 0;
        layoutState.layoutDirection = layoutDirection;
        int fastScrollSpace;
        if (layoutDirection == LAYOUT_END) {
            View child = getChildClosestToEnd();
            layoutState.itemDirection = shouldReverseLayout ? ITEM_DIRECTION_HEAD : ITEM_DIRECTION_TAIL;
            layoutState.currentPosition = getPosition(child) + layoutState.itemDirection;
            layoutState.offset = orientationHelper.getDecoratedEnd(child);
            fastScrollSpace = orientationHelper.getDecoratedEnd(child) - orientationHelper.getEndAfterPadding();
        } else {
            View child = getChildClosestToStart();
            layoutState.itemDirection = shouldReverseLayout ? ITEM_DIRECTION_TAIL : ITEM_DIRECTION_HEAD;
            layoutState.currentPosition = getPosition(child) + layoutState.itemDirection;
            layoutState.offset = orientationHelper.getDecoratedStart(child);
            fastScrollSpace = orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(child);
        }
        layoutState.available = requiredSpace;
        if (canUseExistingSpace) {
            layoutState.available -= fastScrollSpace;
        }
        // Stored so that scrollBy counts it as free distance and the recycle methods know how far
        // the children will move.
        layoutState.scrollingOffset = fastScrollSpace;
    }

    /**
     * Returns the signed distance actually moved. For example, a delta of 150 with 100 free and
     * fill adding 30 at the adapter's end gives consumed 130, so the scroll is +130.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        ensureLayoutState();
        int layoutDirection = delta > 0 ? LAYOUT_END : LAYOUT_START;
        int absDelta = Math.abs(delta);
        updateLayoutState(layoutDirection, absDelta, true);
        int freeScroll = layoutState.scrollingOffset;
        int consumed = freeScroll + fill(recycler, layoutState, state, false);
        // Consumed is negative when the outermost child stops short of the edge and fill adds
        // nothing, and then nothing moves.
        if (consumed < 0) {
            return 0;
        }
        // A shortfall keeps the direction's sign but is capped at the consumed distance.
        int scrolled = absDelta > consumed ? layoutDirection * consumed : delta;
        // The offset is negated so that a positive scroll moves the content toward the start.
        orientationHelper.offsetChildren(-scrolled);
        return scrolled;
    }

    /**
     * Recycles the children that the last scroll moved out of the space, from the side it left.
     */
    protected final void recycleByLayoutState(RecyclerView.Recycler recycler, LayoutState layoutState) {
        // Content scrolled toward the start side leaves views beyond the end edge, and the other
        // direction leaves them before the start.
        if (layoutState.layoutDirection == LAYOUT_START) {
            recycleViewsFromEnd(recycler, layoutState.scrollingOffset);
        } else {
            recycleViewsFromStart(recycler, layoutState.scrollingOffset);
        }
    }

    /**
     * Counts, from the start side, the children whose end lies within start + dt, meaning they are
     * fully off screen after moving dt. dt below 0, including the MIN_VALUE marker, recycles
     * nothing.
     */
    private void recycleViewsFromStart(RecyclerView.Recycler recycler, int dt) {
        if (dt < 0) {
            return;
        }
        int limit = orientationHelper.getStartAfterPadding() + dt;
        int childCount = getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(shouldReverseLayout ? childCount - 1 - i : i);
            if (orientationHelper.getDecoratedEnd(child) > limit) {
                break;
            }
            count++;
        }
        // Removes from the highest index down so the remaining indices stay valid; when reversed,
        // the last index is removed count times.
        for (int i = count - 1; i >= 0; i--) {
            removeAndRecycleViewAt(shouldReverseLayout ? getChildCount() - 1 : i, recycler);
        }
    }

    /**
     * Mirrors recycleViewsFromStart: it counts children from the end side whose start is at or
     * beyond end - dt.
     */
    private void recycleViewsFromEnd(RecyclerView.Recycler recycler, int dt) {
        if (dt < 0) {
            return;
        }
        int limit = orientationHelper.getEndAfterPadding() - dt;
        int childCount = getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(shouldReverseLayout ? i : childCount - 1 - i);
            if (orientationHelper.getDecoratedStart(child) < limit) {
                break;
            }
            count++;
        }
        // Each removal shifts what is left, so the same edge index is removed count times.
        for (int i = 0; i < count; i++) {
            removeAndRecycleViewAt(shouldReverseLayout ? 0 : getChildCount() - 1, recycler);
        }
    }

    /**
     * Adapter position of the first child laid out, or NO_POSITION when there is none.
     */
    public int getFirstVisiblePosition() {
        // Uses child index 0, which in a reversed layout is the child nearest the end edge.
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(getChildCount() - 1));
    }

    @Override
    public View findViewByPosition(int position) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }
        // Fast path for children in consecutive adapter order: with the first child at 20,
        // position 23 is at index 3. The position check catches any other order, and the
        // superclass search is used then.
        int first = getPosition(getChildAt(0));
        int index = position - first;
        if (index >= 0 && index < childCount) {
            View child = getChildAt(index);
            if (getPosition(child) == position) {
                return child;
            }
        }
        return super.findViewByPosition(position);
    }

    @Override
    public void scrollToPosition(int position) {
        // Drops any restored state so it cannot override this position, and resets the offset so
        // the item lands at the edge.
        pendingScrollPosition = position;
        pendingScrollPositionOffset = Integer.MIN_VALUE;
        pendingSavedState = null;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each call starts a new scroller for the target.
        LayoutManagerSmoothScroller scroller = new LayoutManagerSmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int firstChildPos = getPosition(getChildAt(0));
        // A target before the first child points backward (-1), and reversal flips it. For
        // example, first child 10 and target 4 without reversal give -1.
        int direction = targetPosition < firstChildPos != shouldReverseLayout ? -1 : 1;
        if (orientation == HORIZONTAL) {
            return new PointF(direction, 0);
        }
        return new PointF(0, direction);
    }

    /**
     * Lays out further items toward the focus direction, so the focus can move onto them.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        if (getChildCount() == 0) {
            return null;
        }
        int layoutDirection;
        if (direction == View.FOCUS_UP || direction == View.FOCUS_LEFT) {
            // FOCUS_UP only applies to a vertical list and FOCUS_LEFT only to a horizontal one;
            // any mismatch returns null.
            if ((direction == View.FOCUS_UP) != (orientation == VERTICAL)) {
                return null;
            }
            layoutDirection = LAYOUT_START;
        } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT) {
            if ((direction == View.FOCUS_DOWN) != (orientation == VERTICAL)) {
                return null;
            }
            layoutDirection = LAYOUT_END;
        } else {
            return null;
        }
        ensureLayoutState();
        // Asks for a third of the total space beyond the edge; with false, the space already past
        // the edge is not subtracted.
        updateLayoutState(layoutDirection, orientationHelper.getTotalSpace() / 3, false);
        // The marker turns off recycling, so the views just added are not dropped in the same
        // pass.
        layoutState.scrollingOffset = Integer.MIN_VALUE;
        fill(recycler, layoutState, state, false);
        // Returns null in every case; this method only adds views.
        return null;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // A new SavedState starts with NO_POSITION, which onLayoutChildren ignores, so saving with
        // no children restores nothing.
        SavedState saved = new SavedState();
        // A restored state that has not been laid out yet is passed on unchanged.
        if (pendingSavedState != null) {
            saved.anchorPosition = pendingSavedState.anchorPosition;
            saved.anchorOffset = pendingSavedState.anchorOffset;
        } else if (getChildCount() > 0 && orientationHelper != null) {
            View first = getChildClosestToStart();
            saved.anchorPosition = getPosition(first);
            // The offset is measured from the start padding; for example, a child starting at 25
            // with padding 10 saves 15.
            saved.anchorOffset = orientationHelper.getDecoratedStart(first) - orientationHelper.getStartAfterPadding();
        }
        return saved;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Other Parcelable types are ignored, and no layout is requested for them.
        if (state instanceof SavedState) {
            pendingSavedState = (SavedState) state;
            requestLayout();
        }
    }

    /**
     * The first item shown and its distance from the start edge.
     */
    public static class SavedState implements Parcelable {

        /**
         * The static CREATOR field that Parcelable requires for reading the state back.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int anchorPosition = RecyclerView.NO_POSITION;

        int anchorOffset;

        SavedState() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them.
         */
        SavedState(Parcel in) {
            anchorPosition = in.readInt();
            anchorOffset = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(anchorPosition);
            dest.writeInt(anchorOffset);
        }
    }

}
