/*
 * Lets the first smoothScrollBy animate normally, then turns each later one into an immediate
 * scrollBy that goes 100 pixels further along x. resetFirstScroll re-arms the animated first
 * scroll.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FFocusCustomRecyclerView extends RecyclerView {

    /**
     * True until the first smoothScrollBy runs. Only resetFirstScroll sets it back.
     */
    private boolean firstScroll = true;

    public FFocusCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFocusCustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (firstScroll) {
            super.smoothScrollBy(dx, dy);
            firstScroll = false;
        } else {
            // After the first scroll, dx 40 jumps 140 and dx -40 jumps -140. dy is never changed.
            if (dx > 0) {
                super.scrollBy(dx + 100, dy);
            } else if (dx < 0) {
                super.scrollBy(dx - 100, dy);
            } else {
                super.scrollBy(dx, dy);
            }
        }
    }

    /**
     * Re-arms the animated first scroll, so the next smoothScrollBy animates again.
     */
    public final void resetFirstScroll(boolean v) {
        firstScroll = true;
    }

}
