/*
 * Supplies one RankListFragment per page of the rank list, with the count fixed at construction
 * from the total page count. As a FragmentStatePagerAdapter it may destroy off-screen fragments
 * and save their state. getItem builds a fresh fragment from the page index each time it is
 * called.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

final class RankListPagerAdapter extends FragmentStatePagerAdapter {
    public RankListPagerAdapter(RankListActivity activity, FragmentManager fm, int totalPage) {
        super(fm);
        this.activity = activity;
        this.totalPages = totalPage;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return totalPages;
    }

    @Override
    public final Fragment getItem(int position) {
        RankListFragment fragment = RankListFragment.newInstance(position);
        return fragment;
    }

    private int totalPages;
    final RankListActivity activity;
}
