package com.letv.tvos.appstore.appmodule.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.letv.tvos.appstore.appmodule.setting.update.UpdateFragment;

/**
 * Three fixed pages: 0 local apps, 1 updates, 2 app list. These indices match AppManageHandler's
 * message codes.
 */
final class AppManagePagerAdapter extends FragmentPagerAdapter {
	final AppManageActivity activity;
	
	public AppManagePagerAdapter(AppManageActivity appManageActivity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = appManageActivity;
	}
	
	/**
	 * Tab focus asks for pages before the pager's first layout: a new page is committed at once,
	 * so the pager's own request finds it by its tag instead of making a second copy.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		finishUpdate(container);
		return page;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return LocalAppFragment.newInstance();
		case 1:
			return UpdateFragment.newInstance();
		case 2:
			return AppListFragment.newInstance();
		}
		// Indices outside 0–2 give null; getCount keeps the pager within range.
		return null;
	}

}
