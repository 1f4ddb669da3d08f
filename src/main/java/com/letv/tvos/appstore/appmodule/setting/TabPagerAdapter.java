/*
 * Two-page adapter for MyAppActivity's pager. Position 0 builds a LocalAppFragment and registers
 * it in the activity's fragments map under "local"; position 1 builds an AppInstallFragment.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.letv.tvos.appstore.application.activity.BaseFragment;

final class TabPagerAdapter extends FragmentPagerAdapter {
	final MyAppActivity activity;

	public TabPagerAdapter(MyAppActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(int position) {
		// Positions outside 0 and 1 return null.
		BaseFragment fragment = null;
		switch (position) {
			case 0:
				fragment = new LocalAppFragment();
				this.activity.fragments.put("local", fragment);
				break;
			case 1:
				fragment = new AppInstallFragment();
				break;
		}
		return fragment;
	}

	@Override
	public final int getCount() {
		return 2;
	}
}
