/*
 * Keeps smooth scrolling animated but lengthens each vertical scroll by 100 pixels in its
 * direction.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SubjectVerticalCustomRecyclerView extends RecyclerView {

    public SubjectVerticalCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectVerticalCustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * dy 50 animates to 150 and -50 to -150, while dx and a zero dy pass through unchanged. Unlike
     * the other variants, this one still calls smoothScrollBy.
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (dy > 0) {
            super.smoothScrollBy(dx, dy + 100);
        } else if (dy < 0) {
            super.smoothScrollBy(dx, dy - 100);
        } else {
            super.smoothScrollBy(dx, dy);
        }
    }

}
