/*
 * Keeps the guess-you-like arrows and focus in step with paging. onPageSelected shows or hides
 * each arrow by position and logs an event when the last page is reached. The other two callbacks
 * share state on the activity. While loading is set, a move away from the stored currentPosition
 * lights one arrow and records its direction in lastError. When the scroll state returns to 0,
 * that direction picks which item of the current page receives focus.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.widget.OnPageChangeListener;

import java.util.HashMap;

final class GuessYouLikePageListener implements OnPageChangeListener {
	final GuessYouLikeActivity activity;

	GuessYouLikePageListener( GuessYouLikeActivity guessyoulikeactivity ) {
		activity = guessyoulikeactivity;
	}

	@Override
	public void onPageSelected(int position,boolean flag) {
		if (activity.likeAdapter != null) {
			// Position 0 is checked first, so with a single page this branch applies and the right
			// arrow shows.
			if (position == 0) {
				activity.leftArrow.setVisibility(View.INVISIBLE);
				activity.rightArrow.setVisibility(View.VISIBLE);
			} else if (position == activity.likeAdapter.getCount() - 1) {
				activity.leftArrow.setVisibility(View.VISIBLE);
				activity.rightArrow.setVisibility(View.INVISIBLE);
				// event page_reached
				HashMap<String, String> embedData = new HashMap<String, String>();
				// For example, reaching position 4 of five pages logs page 5 and position 4.
				embedData.put("page", "" + (position + 1));// 1-based
				embedData.put("position", "" + position);// 0-based
				StatisticsUtil.trackEvent(activity, "interest_max_page_reached", embedData);
			} else {
				activity.leftArrow.setVisibility(View.VISIBLE);
				activity.rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrolled(int position) {
		if (activity.loading) {
			// Nothing is lit when the previous position was 0.
			if (activity.currentPosition != 0) {
				// autoScroll allows only one arrow change per scroll; here it becomes true again
				// only when position 0 is reported.
				if (activity.currentPosition > position && activity.autoScroll) {
					activity.leftArrow.setImageResource(R.drawable.arrow_left_light);
					activity.lastError = "left";
					activity.autoScroll = false;
				} else if (activity.currentPosition < position && activity.autoScroll) {
					activity.rightArrow.setImageResource(R.drawable.arrow_right_light);
					activity.lastError = "right";
					activity.autoScroll = false;
				}
			}
		}

		int currentIndex = position;
		if (currentIndex == 0) {
			// 延迟恢复箭头图标
			Handler handler = new Handler();
			// ResetArrowsRunnable puts back the plain arrow images 300 ms later, on the thread
			// that created this handler.
			handler.postDelayed(new ResetArrowsRunnable(this),300);
			activity.autoScroll = true;
		}
		activity.currentPosition = currentIndex;

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.i("scroll", "status =====" + state);
		if (state == 2) {

			activity.loading = true;
		}
		if (state == 0) {

			activity.loading = false;

			// A move back ("left") focuses the last item of the new page; a move forward ("right")
			// focuses its first item.
			if (activity.lastError != null) {

				GuessYouLikeFragment fragment = GuessYouLikeActivity
						.getFragmentAt(activity,activity.likePager.getCurrentItem());

				if ("left".equals(activity.lastError) && fragment != null) {

					fragment.focusLastItem();
				}

				else if ("right".equals(activity.lastError)
						&& fragment != null) {

					fragment.focusFirstItem();
				}
			}
		}
	}
}
