/*
 * Adapter for the new-app list, whose key logic treats it as a four-column grid. It inflates
 * item_new_app into a NewAppViewHolder and binds each item's icon and name. On each bind the
 * cell's metro view gets a left-key or no-op key listener by column, and a click listener that
 * opens the item's detail screen.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public final class NewAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    private List<AppDetailsModel> items;
    private int itemLayoutId;

    public NewAppAdapter(Context context, List<AppDetailsModel> items, int numColumns) {
        this.items = items;
        this.itemLayoutId = R.layout.item_new_app;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return items != null ? items.size() : 0;
    }

    /**
     * Bind item data into view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final NewAppViewHolder holder = (NewAppViewHolder) viewHolder;
        final AppDetailsModel item = items.get(position);
        holder.itemView.setTag(item);
        holder.icon.displayRoundedWithResource(context.getResources().getDimensionPixelOffset(R.dimen.dp_106), context
                .getResources().getDimensionPixelOffset(R.dimen.dp_106), item.iconUrl, R.drawable.product_list_icon_default);

        holder.name.setText(item.name);
        // items in the first column hand the left key to the activity
        if (position % 4 == 0) {
            // Positions 0, 4, 8 and so on form the first column; for example position 9 gives 9 %
            // 4 = 1 and gets the no-op listener.
            holder.metroView.setOnKeyListener(new NewAppLeftKeyListener(this));
        } else {
            holder.metroView.setOnKeyListener(new NewAppNoopKeyListener(this));
        }
        holder.metroView.setOnClickListener(new NewAppClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        itemView.setOnClickListener(this);
        return new NewAppViewHolder(itemView);
    }

    @Override
    public void onClick(final View view) {
    }
}
