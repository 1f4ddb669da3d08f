package com.letv.tvos.appstore.widget.recyclerview;

import android.content.Context;

/**
 * The grid of GridLayoutManager under the name the list screens use.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation);
    }

}
