/*
 * Tracks which row last gained focus by writing its position into the fragment's selectedIndex,
 * which the fragment's relative-index getters read. Losing focus changes nothing.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.view.View;

class ItemFocusListener implements View.OnFocusChangeListener {
    final RankListAdapter adapter;
    final int position;

    ItemFocusListener(RankListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.fragment.selectedIndex = this.position;
        }
    }
}
