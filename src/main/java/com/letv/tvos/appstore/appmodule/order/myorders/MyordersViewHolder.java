/*
 * Caches the child views of one order row, each found once by id when the holder is created so
 * binding does not search the tree again. The item layout must contain every id looked up here.
 * The casts to AdapterMetroView, AsyncImageView, ImageView and TextView fail if a view of another
 * type carries the id, and a missing id leaves its field null.
 */
package com.letv.tvos.appstore.appmodule.order.myorders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class MyordersViewHolder extends RecyclerView.ViewHolder {
    public MyordersViewHolder(View itemView) {
        super(itemView);
        metroView = (AdapterMetroView) itemView.findViewById(R.id.metroview_myorders);
        dateView = (TextView) itemView.findViewById(R.id.tv_myorders_date);
        iconView = (AsyncImageView) itemView.findViewById(R.id.iv_myorders_icon);
        stateView = (TextView) itemView.findViewById(R.id.tv_myorders_state);
        stateIcon = (ImageView) itemView.findViewById(R.id.iv_myorders_state);
        nameView = (TextView) itemView.findViewById(R.id.tv_myorders_partname);
        // Shows the QR code image that MyordersAdapter encodes from the order's detail URL.
        twoImageView = (ImageView) itemView.findViewById(R.id.iv_myorders_twoimg);
        orderIdView = (TextView) itemView.findViewById(R.id.tv_myorders_orderid);
        priceView = (TextView) itemView.findViewById(R.id.tv_myorders_price);
        countView = (TextView) itemView.findViewById(R.id.tv_myorders_count);
    }

    public AdapterMetroView metroView;
    public TextView dateView;
    public AsyncImageView iconView;
    public TextView stateView;
    public ImageView stateIcon;
    public TextView nameView;
    public ImageView twoImageView;
    public TextView orderIdView;
    public TextView priceView;
    public TextView countView;
}
