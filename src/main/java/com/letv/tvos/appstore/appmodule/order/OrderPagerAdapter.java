/*
 * Supplies the orders pager's two tabs, each a new OrderListFragment built with its position as
 * the page argument, which maps to status "1" or "2".
 */
package com.letv.tvos.appstore.appmodule.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class OrderPagerAdapter extends FragmentPagerAdapter {
	final MyordersActivity activity;

	public OrderPagerAdapter(MyordersActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
		case 0: {
			return OrderListFragment.newInstance(0);
		}
		case 1: {
			return OrderListFragment.newInstance(1);
		}
		}
		// Reached only for positions other than 0 and 1, and getCount of 2 keeps the pager to
		// those.
		return null;
	}
}
