/*
 * Binds a list of app models to a grid of search cells, two per row, and shapes D-pad focus at the
 * grid's edges. Each bind fills the icon, name and stars and sets focus neighbours from the
 * position. It also gives the cell's metro view a ResultClickListener and a MenuKeyListener, which
 * read context, fromSearchResults and downloadManager back from this adapter. Construction sets
 * SearchRightFragment.isFirstShow, which the delayed FocusRequestTask checks when it runs.
 */
package com.letv.tvos.appstore.appmodule.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.search.SearchRightFragment;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * These three fields are package-visible because the listener classes in this package read
     * them.
     */
    boolean fromSearchResults;
    Context context;
    DownloadHelper downloadManager;

    private int layoutRes;
    private List<AppDetailsModel> models;
    private ModelHolder<AppDetailsModel> listener;
    private MetroView metroView;
    private String source;
    /**
     * Cleared after the first delayed focus request is posted, so binding position 0 again does
     * not post another one.
     */
    private boolean focusPending = true;

    private static final long delayTime = 1000;

    public SearchResultAdapter(Context context, List<AppDetailsModel> models, int layoutRes,
                               boolean fromSearchResults, MetroView metroView, String source, DownloadHelper downloadManager) {
        this.models = models;
        this.layoutRes = R.layout.item_search_gridview;
        this.context = context;
        this.fromSearchResults = fromSearchResults;
        this.metroView = metroView;
        this.source = source;
        this.downloadManager = downloadManager;
        // Set on every construction, so each new adapter can take initial focus again.
        SearchRightFragment.isFirstShow = true;
    }

    @Override
    public final int getItemCount() {
        // The list is read live on each call, and binding uses the same list.
        return models.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        AppDetailsModel model = models.get(position);
        viewHolder.itemView.setTag(model);
        viewHolder.iconView.displayRoundedWithResource(context.getResources().getDimensionPixelOffset
                (R.dimen.dp_80), context.getResources().getDimensionPixelOffset(R.dimen.dp_80),model.iconUrl, R.drawable.icon_default
        );
        viewHolder.nameView.setText(model.name);
        AppUtils.setRatingImages(model.score, R.drawable.star2_small, R.drawable.star_half_small, R.drawable
                .star1_small, viewHolder.star1, viewHolder.star2, viewHolder.star3, viewHolder.star4, viewHolder.star5);
        // Odd positions are the right column, so right focus is pointed at the view itself and the
        // D-pad stops there. For example, position 3 gives 3 % 2 = 1 and is pinned. A value of 0
        // restores the default search.
        if (position % 2 != 0) {
            viewHolder.metroView.setNextFocusRightId(viewHolder.metroView.getId());
        } else {
            viewHolder.metroView.setNextFocusRightId(0);
        }

        // Cells in the first row get an up target from source. "2" pins up to the cell itself, "1"
        // sends it to mv_search_result_io_innerapp, and any other source leaves the view's current
        // up target unchanged.
        if (position == 0 || position == 1) {
            if ("2".equals(source)) {
                viewHolder.metroView.setNextFocusUpId(viewHolder.metroView.getId());
            } else if ("1".equals(source)) {
                viewHolder.metroView.setNextFocusUpId(R.id.mv_search_result_io_innerapp);
            }
        } else {
            viewHolder.metroView.setNextFocusUpId(0);
        }

        // Down is pinned on the last cell, and also on the cell before it when that cell is in the
        // left column. With 6 items, positions 5 and 4 (4 % 2 = 0) are both pinned. With 5 items,
        // only position 4 is pinned.
        if (position == models.size() - 1 || (position == models.size() - 2 && (position %
                2) == 0)) {
            viewHolder.metroView.setNextFocusDownId(viewHolder.metroView.getId());
        } else {
            viewHolder.metroView.setNextFocusDownId(0);
        }

        if (position == 0) {
            if ("2".equals(source) && focusPending) {
                // new Handler() uses the looper of the binding thread, so the task runs on that
                // thread after delayTime, 1000 ms.
                new Handler().postDelayed(new FocusRequestTask(this, viewHolder), delayTime);
                focusPending = false;
            }
            // Down from the outer metroView leads to the first cell.
            metroView.setNextFocusDownId(viewHolder.metroView.getId());
        }

        viewHolder.metroView.setOnClickListener(new ResultClickListener(this, model));
        viewHolder.metroView.setOnKeyListener(new MenuKeyListener(this, model));
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            v.getTag();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // A click on the whole item view comes to onClick here, while the metro view inside gets
        // its own ResultClickListener at bind time.
        view.setOnClickListener(this);
        return new AppViewHolder(view);
    }
}
