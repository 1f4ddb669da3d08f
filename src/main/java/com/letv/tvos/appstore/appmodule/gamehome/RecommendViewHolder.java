/*
 * Caches the views of one recommendation item together with the recommend data that the click
 * listener reads back through the view tag.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.widget.AsyncImageView;

final class RecommendViewHolder {
	LinearLayout iconsLayout;
	AsyncImageView iconView;
	TextView nameView;
	TextView installedView;
	TextView lineView;
	HomeUniversalRecommends recommend;
}
