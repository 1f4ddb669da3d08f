/*
 * Shows a rating as a row of five star images, each set to full, half or empty. The constructors
 * inflate a layout and collect the five ImageViews, in order, into a list. setRating then walks
 * that list and picks a drawable for each position from the float rating.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.R;

import java.util.ArrayList;
import java.util.List;

public class CustomeRatingBar extends LinearLayout {
	private ImageView iv_rating1;
	private ImageView iv_rating2;
	private ImageView iv_rating3;
	private ImageView iv_rating4;
	private ImageView iv_rating5;
	private List<ImageView> iv_ratings;

	public CustomeRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CustomeRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomeRatingBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custome_ratingbar, null);
		addView(ll);
		iv_rating1 = (ImageView) ll.findViewById(R.id.iv_rating1);
		iv_rating2 = (ImageView) ll.findViewById(R.id.iv_rating2);
		iv_rating3 = (ImageView) ll.findViewById(R.id.iv_rating3);
		iv_rating4 = (ImageView) ll.findViewById(R.id.iv_rating4);
		iv_rating5 = (ImageView) ll.findViewById(R.id.iv_rating5);
		iv_ratings = new ArrayList<ImageView>();
		iv_ratings.add(iv_rating1);
		iv_ratings.add(iv_rating2);
		iv_ratings.add(iv_rating3);
		iv_ratings.add(iv_rating4);
		iv_ratings.add(iv_rating5);
	}

	/**
	 * For index i the star is full when i <= rating - 1, half when rating - 1 < i < rating, and
	 * empty otherwise. For example, a rating of 3.5 gives indices 0 to 2 full, 3 half and 4 empty.
	 * A rating of 0 or less leaves all five empty, and 5 or more fills all five.
	 */
	public void setRating(float rating) {
		for (int i = 0; i < iv_ratings.size(); i++) {
			if (i <= rating - 1) {
				iv_ratings.get(i).setImageResource(R.drawable.detail_app_ratingbar_select);
			} else if (i > rating - 1 && i < rating) {
				iv_ratings.get(i).setImageResource(R.drawable.detail_app_ratingbar_halfselect);
			} else {
				iv_ratings.get(i).setImageResource(R.drawable.detail_app_ratingbar_unselect);
			}
		}
	}

}
