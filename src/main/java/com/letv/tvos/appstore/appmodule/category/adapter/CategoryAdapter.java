/*
 * Turns a list of AppDetailsModel entries into cells of a grid whose layout arithmetic assumes
 * three columns per row. onCreateViewHolder inflates item_category into a CategoryViewHolder.
 * onBindViewHolder fills the icon, name, description, star rating and tag icons, then gives the
 * cell's metro view fresh key, focus and click listeners for that position. Those listener classes
 * reach back into the adapter only through its package-private context field, which must be the
 * hosting CategoryActivity for the up-key path to work.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;

/**
 * Adapter for the category app grid.
 */
public final class CategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Package-private so the listener classes in this package can start activities and read
     * resources through it.
     */
    Context context;
    private ModelHolder<AppDetailsModel> itemListener;
    private List<AppDetailsModel> items;
    private int itemLayoutId;
    private int spanMode;

    public CategoryAdapter(Context context, List<AppDetailsModel> items, int numColumns, int spanMode) {
        this.items = items;
        this.itemLayoutId = R.layout.item_category;
        this.context = context;
        this.spanMode = spanMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Bind item data into view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        final AppDetailsModel item = items.get(position);
        holder.itemView.setTag(item);
        holder.icon.displayRoundedWithResource(context.getResources().getDimensionPixelOffset(R.dimen.dp_100), context
                .getResources().getDimensionPixelOffset(R.dimen.dp_100), item.iconUrl, R.drawable.icon_default);
        holder.name.setText(item.name);
        holder.description.setText(item.getIntr());
        AppUtils.setRatingImages(item.score, R.drawable.star2, R.drawable.star_half, R.drawable.star1, holder.star1,
                holder.star2, holder.star3, holder.star4, holder.star5);
        AppUtils.addTagIcons(context, holder.controlDevice,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_12), item.operType);
        // items in the first column hand the up key to the activity
        if (position % 3 == 0) {
            holder.metroView.setOnKeyListener(new CategoryUpKeyListener(this));
        } else {
            holder.metroView.setOnKeyListener(new CategoryNoopKeyListener(this));
        }
        // Each cell gets a distinct view id derived from its position, which lets the last-row
        // rule below point a view's right focus at itself.
        holder.metroView.setId(ActionCodes.codeOffset5000 + position);
        // items in the last row keep the focus on themselves when moving right
        if (position > items.size() - 1 - (items.size() % 3 == 0 ? 3 : items.size() % 3)) {
            holder.metroView.setNextFocusRightId(holder.metroView.getId());
        } else {
            // Holders are recycled, so a cell that once sat in the last row must have its
            // self-pointing focus target overwritten here.
            holder.metroView.setNextFocusRightId(0);
        }
        holder.metroView.setOnFocusChangeListener(new CategoryFocusListener(this, holder, item));
        holder.metroView.setOnClickListener(new CategoryClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        itemView.setOnClickListener(this);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onClick(final View view) {
        if (itemListener != null) {
            view.getTag();
        }
    }
}
