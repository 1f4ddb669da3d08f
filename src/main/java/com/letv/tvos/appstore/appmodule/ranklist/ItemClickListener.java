/*
 * Handles clicks on one rank list row by opening the detail screen for the app at that row's
 * position. It passes the app's package name and the source tag RANK.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

class ItemClickListener implements View.OnClickListener {
    final RankListAdapter adapter;
    final int position;

    ItemClickListener(RankListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(adapter.fragment.getActivity(), DetailActivity.class);
        // The app is read from the adapter's list at click time, so the list must still hold an
        // entry at this position.
        intent.putExtra("pkg", adapter.apps.get(position).getPkg());
        intent.putExtra("from", "RANK");
        adapter.fragment.startActivity(intent);
    }
}
