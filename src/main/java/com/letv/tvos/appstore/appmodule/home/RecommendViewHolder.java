/*
 * Groups a recommendation's data with its views. HomeRecommendClickListener reads it back from a
 * view's tag to find the clicked item.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.widget.AsyncImageView;

final class RecommendViewHolder
{
    HomeUniversalRecommends recommend;
    LinearLayout container;
    TextView titleView;
    TextView infoView;
    TextView descView;
    AsyncImageView image;
}
