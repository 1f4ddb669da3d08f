/*
 * Applies the same first-scroll scheme on the y axis. The first smoothScrollBy animates, and later
 * ones jump at once with dy extended 100 pixels in its direction.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FFocusVerticalCustomRecyclerView extends RecyclerView {

    public FFocusVerticalCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFocusVerticalCustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Set false after the first smoothScrollBy. Nothing in this class sets it back to true.
     */
    private boolean firstScroll = true;

    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (firstScroll) {
            super.smoothScrollBy(dx, dy);
            firstScroll = false;
        } else {
            // dy 60 becomes 160 and dy -60 becomes -160, while dx passes through.
            if (dy > 0) {
                super.scrollBy(dx, dy + 100);
            } else if (dy < 0) {
                super.scrollBy(dx, dy - 100);
            } else {
                super.scrollBy(dx, dy);
            }
        }
    }

}
