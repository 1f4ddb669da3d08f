/*
 * Turns every smoothScrollBy into an immediate scrollBy that moves 100 pixels further along x, in
 * the direction of the request.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A request with dx 40 becomes scrollBy(140, dy), and dx -40 becomes -140. dy passes through
     * unchanged, and dx 0 adds nothing.
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (dx > 0) {
            super.scrollBy(dx + 100, dy);
        } else if (dx < 0) {
            super.scrollBy(dx - 100, dy);
        } else {
            super.scrollBy(dx, dy);
        }
    }

}
