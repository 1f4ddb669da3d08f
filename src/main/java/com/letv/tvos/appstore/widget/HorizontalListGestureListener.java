/*
 * Turns GestureDetector callbacks into HorizontalListView actions. Down and fling are delegated, a
 * scroll moves the list by the drag distance, and taps and long presses map a touch point to a
 * child and then to an adapter position. That position is the child index plus firstItemIndex,
 * because children exist only for the visible items. Item listeners are skipped while touchBlocked
 * is set.
 */
package com.letv.tvos.appstore.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalListGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    private HorizontalListGestureListener(final HorizontalListView hlv) {
        this.listView = hlv;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    HorizontalListGestureListener(final HorizontalListView hlv, final byte b) {
        this(hlv);
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        return this.listView.handleDown(e);
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Only the horizontal velocity is passed on, so vertical flings do not move the list.
        return this.listView.handleFling(velocityX);
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
        // Releases any pressed child before the long press is handled, as the scroll and tap
        // handlers also do.
        this.listView.unpressTouchedChild();
        // getChildIndex gives a negative index when no child lies under the touch point, and
        // nothing further happens in that case.
        final int n = this.listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (n >= 0 && !this.listView.touchBlocked) {
            final View longPressedChild = this.listView.getChildAt(n);
            final AdapterView.OnItemLongClickListener onItemLongClickListener = this.listView.getOnItemLongClickListener();
            if (onItemLongClickListener != null) {
                // For example, the third visible child (index 2) with firstItemIndex 10 is
                // reported as position 12, and its id is read from the adapter at 12.
                final int n2 = n + this.listView.firstItemIndex;
                if (onItemLongClickListener.onItemLongClick(this.listView, longPressedChild, n2, this.listView.adapter.getItemId(n2))) {
                    // Haptic feedback fires only when the listener consumes the long press.
                    this.listView.performHapticFeedback(0);
                }
            }
        }
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        this.listView.setScrollState(true);
        this.listView.setScrollingState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        this.listView.unpressTouchedChild();
        final HorizontalListView listView = this.listView;
        // nextX takes the drag truncated to whole pixels, while applyScrollDelta gets it rounded:
        // a distance of 2.6 adds 2 to nextX but passes 3.
        listView.nextX += (int)distanceX;
        this.listView.applyScrollDelta(Math.round(distanceX));
        // The new offset takes effect on the next layout pass.
        this.listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        this.listView.unpressTouchedChild();
        final AdapterView.OnItemClickListener onItemClickListener = this.listView.getOnItemClickListener();
        final int n = this.listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (n >= 0 && !this.listView.touchBlocked) {
            final View childAt = this.listView.getChildAt(n);
            final int n2 = n + this.listView.firstItemIndex;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this.listView, childAt, n2, this.listView.adapter.getItemId(n2));
                // The tap counts as consumed only when an item listener handled it.
                return true;
            }
        }
        // Taps on empty space, and item taps with no item listener, reach the plain click
        // listener, yet the method still returns false.
        if (this.listView.onClickListener != null && !this.listView.touchBlocked) {
            this.listView.onClickListener.onClick(this.listView);
        }
        return false;
    }
}
