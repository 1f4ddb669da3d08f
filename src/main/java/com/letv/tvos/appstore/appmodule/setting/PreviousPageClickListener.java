/*
 * On click, moves the pager back one page when pager and adapter exist and the current page is
 * above 0; on page 0 nothing happens.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener {
	final GuessYouLikeActivity activity;

	PreviousPageClickListener(GuessYouLikeActivity guessyoulikeactivity) {
		activity = guessyoulikeactivity;
	}

	@Override
	public void onClick(View v) {
			// 切换到上一页
			if (activity.likePager != null && activity.likeAdapter != null
					&& activity.likePager.getCurrentItem() > 0) {
				activity.likePager.setCurrentItem(activity.likePager
						.getCurrentItem() - 1);
			}
	}
}
