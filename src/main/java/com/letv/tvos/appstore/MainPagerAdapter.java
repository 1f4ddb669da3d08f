/*
 * Builds the seven main-page fragments and hands them to a state-saving pager. The constructor
 * stores the fragment list on MainActivity, and both getCount and getItem read that shared list.
 * The order in which fragments are added fixes their page positions, from GoodFragment at 0 to
 * ManageFragment at 6.
 */
package com.letv.tvos.appstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.letv.tvos.appstore.appmodule.home.AppTabFragment;
import com.letv.tvos.appstore.appmodule.children.ChildrenFragment;
import com.letv.tvos.appstore.appmodule.gamehome.GameHomeFragment;
import com.letv.tvos.appstore.appmodule.good.GoodFragment;
import com.letv.tvos.appstore.appmodule.homefocus.EntertainmentFragment;
import com.letv.tvos.appstore.appmodule.setting.ManageFragment;
import com.letv.tvos.appstore.appmodule.shopping.ShoppingFragment;

import java.util.ArrayList;

final class MainPagerAdapter extends FragmentStatePagerAdapter {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity mainActivity,
			FragmentManager paramFragmentManager) {
		super(paramFragmentManager);
		this.activity = mainActivity;
		// Replaces any list the activity held before, so each new adapter brings new fragment
		// instances.
		this.activity.fragments = new ArrayList<>();
		this.activity.fragments.add(new GoodFragment());
		this.activity.fragments.add(new EntertainmentFragment());
		this.activity.fragments.add(new AppTabFragment());
		this.activity.fragments.add(new GameHomeFragment());
		this.activity.fragments.add(new ChildrenFragment());
		this.activity.fragments.add(new ShoppingFragment());
		this.activity.fragments.add(new ManageFragment());

	}

	/**
	 * Only delegates; the base class saves the fragment's state and removes it when the page goes
	 * out of range.
	 */
	@Override
	public final void destroyItem(ViewGroup paramViewGroup, int position,
			Object paramObject) {

		super.destroyItem(paramViewGroup, position, paramObject);
	}

	@Override
	public final int getCount() {
		// Returns 7 unless the activity changes the shared list after construction.
		return this.activity.fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {

		Fragment nextFrag = null;

		// Positions 0–6 return the fragment already in the list rather than a new one. Any other
		// position, such as 7, falls to the default case and returns null.
		switch (position) {
		case 0:
			nextFrag = (Fragment) this.activity.fragments.get(0);
			break;
		case 1:
			nextFrag = (Fragment) this.activity.fragments.get(1);
			break;
		case 2:
			nextFrag = (Fragment) this.activity.fragments.get(2);
			break;
		case 3:
			nextFrag = (Fragment) this.activity.fragments.get(3);
			break;
		case 4:
			nextFrag = (Fragment) this.activity.fragments.get(4);
			break;
		case 5:
			nextFrag = (Fragment) this.activity.fragments.get(5);
			break;
		case 6:
			nextFrag = (Fragment) this.activity.fragments.get(6);
			break;
		default:

			break;
		}
		return nextFrag;
	}
}
