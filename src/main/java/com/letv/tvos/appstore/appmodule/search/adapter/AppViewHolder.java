/*
 * Holds the views of one search result cell, found by id once when the holder is built, so binding
 * does not search the view tree again: the icon, the name, five star images and the focusable
 * metro view.
 */
package com.letv.tvos.appstore.appmodule.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public AsyncImageView iconView;
    public TextView nameView;
    /**
     * The five stars go together to AppUtils.setRatingImages in the adapter, which chooses among
     * three star drawables from the app's score.
     */
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    /**
     * The adapter sets focus neighbours and the click and key listeners on this view, not on
     * itemView.
     */
    public AdapterMetroView metroView;

    public AppViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.appNameTV);
        iconView = (AsyncImageView) itemView.findViewById(R.id.appIconIV);
        star1 = (ImageView) itemView.findViewById(R.id.appStarIV1);
        star2 = (ImageView) itemView.findViewById(R.id.appStarIV2);
        star3 = (ImageView) itemView.findViewById(R.id.appStarIV3);
        star4 = (ImageView) itemView.findViewById(R.id.appStarIV4);
        star5 = (ImageView) itemView.findViewById(R.id.appStarIV5);
        metroView = (AdapterMetroView) itemView.findViewById(R.id.searchItemAdapterMetroView);

    }

}
