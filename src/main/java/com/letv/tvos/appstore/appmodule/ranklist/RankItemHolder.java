/*
 * Holds the five child views of one row and is stored in the row's tag, so a recycled row reuses
 * these lookups instead of finding the views again.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.widget.TextView;

import com.letv.tvos.appstore.widget.AsyncImageView;

class RankItemHolder {
    final RankListFragment fragment;
    TextView numberView;
    AsyncImageView iconView;
    TextView nameView;
    TextView downloadCountView;
    TextView sizeView;

    RankItemHolder(RankListFragment fragment) {
        this.fragment = fragment;
    }
}
