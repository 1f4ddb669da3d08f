package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;

/**
 * The grid of GridLayoutManager under the name the message and discover lists use.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation);
    }

}
