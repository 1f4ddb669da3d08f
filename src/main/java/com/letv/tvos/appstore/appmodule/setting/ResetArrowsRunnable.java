/*
 * Restores the plain left and right arrow images on the activity reached through its page
 * listener, which posts it after position 0 is reported.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.R;

final class ResetArrowsRunnable implements Runnable {

	final GuessYouLikePageListener owner;

	ResetArrowsRunnable( GuessYouLikePageListener guessyoulikepagelistener ) {
		owner = guessyoulikepagelistener;
	}

	@Override
	public void run() {
		owner.activity.leftArrow.setImageResource(R.drawable.arrow_left);
		owner.activity.rightArrow.setImageResource(R.drawable.arrow_right);
	}

}
