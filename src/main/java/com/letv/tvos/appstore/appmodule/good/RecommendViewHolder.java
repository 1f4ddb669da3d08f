/*
 * Holds the views of one recommend cell and the entry it shows; RecommendClickListener reads it
 * back from the view tag to find the clicked entry.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.widget.AsyncImageView;

final class RecommendViewHolder {
	HomeUniversalRecommends recommend;

	LinearLayout container;
	AsyncImageView icon;
	TextView name;
	TextView subtitle;
	TextView badge;
}
