/*
 * Caches the time, title and inner metro views of one message row. They are looked up once when
 * the row is created, so binding does not search the layout again; the lookups assume the item
 * layout has those IDs.
 */
package com.letv.tvos.appstore.appmodule.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView titleView;
    public RelativeLayout metroView;

    public MessageViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.timeTV);
        titleView = (TextView) itemView.findViewById(R.id.titleTV);
        metroView = (RelativeLayout) itemView.findViewById(R.id.msgItemMetroView);
    }
}
