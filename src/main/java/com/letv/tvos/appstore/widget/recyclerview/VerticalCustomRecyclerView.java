/*
 * Turns every smoothScrollBy into an immediate scrollBy, extending vertical moves by 100 pixels in
 * their direction.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class VerticalCustomRecyclerView extends RecyclerView {

    public VerticalCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalCustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * dy 80 jumps 180 and -80 jumps -180. dx is untouched, and with dy 0 only dx scrolls.
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (dy > 0) {
            super.scrollBy(dx, dy + 100);
        } else if (dy < 0) {
            super.scrollBy(dx, dy - 100);
        } else {
            super.scrollBy(dx, dy);
        }
    }

}
