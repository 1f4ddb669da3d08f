/*
 * Holds the icon, name and metro views of one item_new_app cell, found once when the holder is
 * created.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class NewAppViewHolder extends RecyclerView.ViewHolder {

    /**
     * icon
     */
    public AsyncImageView icon;

    /**
     * name
     */
    public TextView name;

    /**
     * metro view
     */
    public RelativeLayout metroView;

    /**
     * All three ids must exist in the inflated layout; a missing one leaves its field null and the
     * next bind throws.
     */
    public NewAppViewHolder(View itemView) {
        super(itemView);
        icon = (AsyncImageView) itemView.findViewById(R.id.appIconIV);
        name = (TextView) itemView.findViewById(R.id.appNameTV);
        metroView = (RelativeLayout) itemView.findViewById(R.id.productMetroView);
    }

}
