/*
 * Finishes the GuessYouLikeActivity it was built with when the attached view is clicked.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final GuessYouLikeActivity activity;

	CloseClickListener(GuessYouLikeActivity guessyoulikeactivity) {
		activity = guessyoulikeactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
