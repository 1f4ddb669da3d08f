/*
 * On click, advances the pager by one page, but only when pager and adapter exist and the current
 * page is before the last; with three pages, page 2 stays.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final GuessYouLikeActivity activity;

	NextPageClickListener( GuessYouLikeActivity guessyoulikeactivity ) {
		activity = guessyoulikeactivity;
	}

	@Override
	public void onClick(View v) {
			// 切换到下一页
			if (activity.likePager != null && activity.likeAdapter != null
					&& activity.likePager.getCurrentItem() < activity.likeAdapter.getCount() - 1) {
				activity.likePager.setCurrentItem(activity.likePager
						.getCurrentItem() + 1);
			}
	}

}
