/*
 * Lets the D-pad left and right keys move the user's rating on the detail screen in steps of 1. It
 * then updates a description text and five star images to match the new value. The value lives in
 * activity.userRating, which AddToMarkClickListener later submits. The description and stars are
 * refreshed on every key event, including key-up and other keys. The method always returns false,
 * so the event still reaches the view's default handling.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;

final class RatingStarKeyListener implements View.OnKeyListener {
	final DetailActivity activity;
	final ImageView star1;
	final ImageView star2;
	final ImageView star3;
	final ImageView star4;
	final ImageView star5;
	final TextView ratingDescription;

	RatingStarKeyListener(DetailActivity activity,
			TextView ratingDescription, ImageView star1, ImageView star2,
			ImageView star3, ImageView star4, ImageView star5) {
		this.activity = activity;
		this.ratingDescription = ratingDescription;
		this.star1 = star1;
		this.star2 = star2;
		this.star3 = star3;
		this.star4 = star4;
		this.star5 = star5;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// The rating is clamped to 0–10: 0.5 minus 1 gives 0, and 9.5 plus 1 gives 10.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			activity.userRating = activity.userRating - 1D >= 0.0D ? activity.userRating - 1D
					: 0.0D;
		else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			activity.userRating = activity.userRating + 1D <= 10D ? activity.userRating + 1D
					: 10D;
		// The bands are up to 2, up to 4, up to 6, up to 8 and up to 10, so a rating of 5 shows
		// text 3 and 8.5 shows text 5.
		if (activity.userRating <= 2D)
			ratingDescription.setText(activity
					.getString(R.string.detail_rate_description_tv1));
		else if (activity.userRating <= 4D)
			ratingDescription.setText(activity
					.getString(R.string.detail_rate_description_tv2));
		else if (activity.userRating <= 6D)
			ratingDescription.setText(activity
					.getString(R.string.detail_rate_description_tv3));
		else if (activity.userRating <= 8D)
			ratingDescription.setText(activity
					.getString(R.string.detail_rate_description_tv4));
		else if (activity.userRating <= 10D)
			ratingDescription.setText(activity
					.getString(R.string.detail_rate_description_tv5));
		// Runs for every key event, so the stars follow userRating even when the key did not
		// change it.
		AppUtils.setRatingImages(activity.userRating, R.drawable.star2_big,
				R.drawable.star_half_big, R.drawable.star1_big, star1, star2,
				star3, star4, star5);
		return false;
	}
}
