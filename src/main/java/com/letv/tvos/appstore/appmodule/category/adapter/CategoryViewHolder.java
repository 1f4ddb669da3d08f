/*
 * Holds the views of one item_category cell, looked up once when the holder is created so that
 * each bind only sets data on them.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * icon
     */
    public AsyncImageView icon;

    /**
     * name
     */
    public TextView name;

    /**
     * description
     */
    public TextView description;

    /**
     * ratings
     */
    public ImageView star1;
    /**
     * The five stars are filled in order by AppUtils.setRatingImages from the item's score.
     */
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    /**
     * install status
     */
    public LinearLayout controlDevice;
    /**
     * Shares its place with controlDevice: the focus listener shows one or the other on focus and
     * hides both on blur.
     */
    public TextView installedTag;

    /**
     * metro view
     */
    public RelativeLayout metroView;

    /**
     * Every id looked up here must exist in the inflated layout, because a missing one leaves its
     * field null and the next bind or focus change that touches it throws.
     */
    public CategoryViewHolder(View itemView) {
        super(itemView);
        icon = (AsyncImageView) itemView.findViewById(R.id.categoryAppIconIV);
        name = (TextView) itemView.findViewById(R.id.categoryAppNameTV);
        installedTag = (TextView) itemView.findViewById(R.id.isInstalledTV);
        description = (TextView) itemView.findViewById(R.id.categoryAppDescrptionTV);
        star1 = (ImageView) itemView.findViewById(R.id.categoryStar1IV);
        star2 = (ImageView) itemView.findViewById(R.id.categoryStar2IV);
        star3 = (ImageView) itemView.findViewById(R.id.categoryStar3IV);
        star4 = (ImageView) itemView.findViewById(R.id.categoryStar4IV);
        star5 = (ImageView) itemView.findViewById(R.id.categoryStar5IV);
        controlDevice = (LinearLayout) itemView.findViewById(R.id.categoryAppControlDeviceLL);
        metroView = (RelativeLayout) itemView.findViewById(R.id.categoryItemMetroView);
    }

}
