/*
 * Holds one recommendation row's views and its data item; RecommendClickListener reads it back
 * from the clicked view's tag.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.widget.AsyncImageView;

final class RecommendViewHolder {
    
    AsyncImageView image;
    HomeUniversalRecommends recommend;
    LinearLayout layout;
    TextView nameText;
    TextView descText;
    TextView countText;
}
