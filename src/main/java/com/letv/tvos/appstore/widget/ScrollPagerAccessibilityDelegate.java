/*
 * Exposes a ScrollRightLeftViewPager to accessibility services and lets them move it one item at a
 * time. The forward and backward tests here look only at the adapter count and the current item,
 * not at scroll extents. Events and node info carry the pager class name and are marked scrollable
 * only when there is more than one page. Scroll events also report the count, with the current
 * item as both the from and the to index.
 */
package com.letv.tvos.appstore.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class ScrollPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final ScrollRightLeftViewPager pager;

    ScrollPagerAccessibilityDelegate(ScrollRightLeftViewPager pager) {
        this.pager = pager;
    }

    /**
     * True when a later item exists: with 5 items, current items 0 through 3 qualify and 4 does
     * not; a null adapter gives false.
     */
    private boolean canScrollNext() {
        return pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1;
    }

    /**
     * True when an earlier item exists within range: with 5 items, current items 1 through 4
     * qualify and 0 does not.
     */
    private boolean canScrollPrevious() {
        return pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount();
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ScrollRightLeftViewPager.class.getName());
        AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
        recordCompat.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        if (event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED && pager.adapter != null) {
            recordCompat.setItemCount(pager.adapter.getCount());
            recordCompat.setFromIndex(pager.currentItem);
            recordCompat.setToIndex(pager.currentItem);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ScrollRightLeftViewPager.class.getName());
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        if (canScrollNext()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (canScrollPrevious()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // If the base delegate handles the action, that result wins; only unhandled actions reach
        // the switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                if (canScrollNext()) {
                    // Steps one item forward; the backward case mirrors it, and both return false
                    // when their check fails.
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
                return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if (canScrollPrevious()) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
                return false;
        }
        return false;
    }
}
