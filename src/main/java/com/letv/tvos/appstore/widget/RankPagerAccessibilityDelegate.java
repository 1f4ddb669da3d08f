/*
 * Describes a RankDetailViewPager to accessibility services and lets them page it. Events and node
 * info report the pager class name and are marked scrollable only when the adapter holds more than
 * one page. Scroll events also carry the page count, with the current item as both the from and
 * the to index. The forward and backward actions follow canScrollHorizontally and move one item
 * through setCurrentItem.
 */
package com.letv.tvos.appstore.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class RankPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final RankDetailViewPager pager;

    RankPagerAccessibilityDelegate(RankDetailViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(RankDetailViewPager.class.getName());
        AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
        recordCompat.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        if (event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED && pager.adapter != null) {
            recordCompat.setItemCount(pager.adapter.getCount());
            // From and to are both the current item, so the event reports a position rather than a
            // range.
            recordCompat.setFromIndex(pager.currentItem);
            recordCompat.setToIndex(pager.currentItem);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(RankDetailViewPager.class.getName());
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // Direction 1 asks about content to the right (forward) and -1 about content to the left
        // (backward); each action is offered only if the pager can move that way.
        if (pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions that the base delegate handles take priority and end here.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                if (pager.canScrollHorizontally(1)) {
                    // Moves exactly one item forward; if the pager cannot move, it returns false,
                    // so the action reports failure.
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
                return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if (pager.canScrollHorizontally(-1)) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
                return false;
        }
        // Any other action is left unhandled.
        return false;
    }
}
