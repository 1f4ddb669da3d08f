/*
 * Holds per-card view references, filled once in GuessYouLikeFragment.initView and stored as the
 * card's tag. bindItem uses them to update text, icon, tag icons, colours and the five rating
 * stars without repeated view lookups.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.widget.AsyncImageView;

final class GuessYouLikeItemHolder {
	AsyncImageView appIcon;
	TextView appName;
	RelativeLayout bottomLayout;
	TextView categoriesText;
	TextView downloadCountText;
	LinearLayout iconsContainer;
	LinearLayout starsContainer;
	TextView subCategoriesText;
	ImageView titleImage;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;

	GuessYouLikeItemHolder() {
		super();
	}
}
