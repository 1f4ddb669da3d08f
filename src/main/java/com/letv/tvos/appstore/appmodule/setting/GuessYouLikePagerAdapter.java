/*
 * Pager adapter that creates one GuessYouLikeFragment per page, with the page count taken from the
 * owning activity's model and capped at five. Pager positions start at 0, while fragment page
 * numbers start at 1.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

final class GuessYouLikePagerAdapter extends FragmentStatePagerAdapter {
	final GuessYouLikeActivity activity;

	public GuessYouLikePagerAdapter(GuessYouLikeActivity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount() {
		// The count is 0 until the activity has a model; otherwise it is the total page count up
		// to 5, so 3 gives 3 and 8 gives 5.
		int count = 5;
		if(this.activity.model == null) {
			count = 0;
		}
		else if(this.activity.model.getTotalPage() <= 5) {
			count = this.activity.model.getTotalPage();
		}

		return count;
	}

	@Override
	public final Fragment getItem(int position) {
		return GuessYouLikeFragment.newInstance(position + 1);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
