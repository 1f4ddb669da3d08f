/*
 * Binds AppSimpleInfoModel entries to grid cells showing a rounded icon and a label. When a
 * package has an entry in the downloads map, the label and a round progress bar show that
 * download's state, chosen by its status code. updateData swaps the model list and the downloads
 * map together. Cells in the left column send up-focus to the tv_activity_myapp_installing view. A
 * focus listener on each cell's metro view calls the hosting MyAppActivity.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.Downloaded;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;
import java.util.Map;

public final class InstallingAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Package-visible so InstallingFocusListener can cast it to MyAppActivity; any other context
     * makes that cast fail when a cell gains focus.
     */
    Context context;

    /**
     * Keyed by package name. It must be non-null whenever a non-null model is bound, because
     * onBindViewHolder calls containsKey on it with no null check.
     */
    private Map<String, Downloaded> downloads;

    private View.OnFocusChangeListener focusListener;

    private ModelHolder<AppDetailsModel> itemClickListener;

    private int layoutId = R.layout.item_installingapp;

    private List<AppSimpleInfoModel> models;

    public InstallingAppAdapter(Context context, List<AppSimpleInfoModel> models, Map<String, Downloaded> downloads, 
            int widthResId, View.OnFocusChangeListener focusListener) {
        this.context = context;
        this.models = models;
        this.downloads = downloads;
        this.focusListener = focusListener;
    }

    /**
     * Only replaces both references and does not notify the RecyclerView, so the grid shows the
     * new data only after the caller triggers a rebind.
     */
    public final void updateData(List<AppSimpleInfoModel> models, Map<String, Downloaded> downloads) {
        this.models = models;
        this.downloads = downloads;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero items, so an adapter built before data arrives is still
        // valid.
        return models == null ? 0 : models.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstallingViewHolder viewHolder = (InstallingViewHolder) holder;
        // A null model skips all binding, so a recycled holder at that position keeps whatever it
        // showed before.
        AppSimpleInfoModel model = models.get(position);
        if (model != null) {
            viewHolder.icon.displayRoundedWithResource(context.getResources().getDimensionPixelOffset(R.dimen.dp_120), context.getResources().getDimensionPixelOffset(R.dimen.dp_120), model.iconUrl, R.drawable.icon_default);
            viewHolder.nameView.setTag(model.pkg);
            viewHolder.model = model;
            // Positions 0, 3, 6, ... get an explicit up-focus target. The other positions are
            // reset to NO_ID so a recycled holder does not keep a target from an earlier bind.
            if (position % 3 == 0) {
                viewHolder.metroView.setNextFocusUpId(R.id.tv_activity_myapp_installing);
            } else {
                viewHolder.metroView.setNextFocusUpId(View.NO_ID);
            }

            viewHolder.position = position;
            // Only packages present in the downloads map get the progress bar and a status label.
            if (this.downloads.containsKey(model.pkg)) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                Downloaded downloaded = this.downloads.get(model.pkg);
                viewHolder.progressBar.setTag(Integer.valueOf(downloaded.downloadId));
                viewHolder.nameView.setTag(model.pkg);
                // -1 and 4 expand the bar with the install-failed or installing text. 3 sets max
                // and progress with the downloading text. 1 hides the bar and shows the waiting
                // text. 2 shows retrying, 5 shows the app name and 7 shows download-failed. Any
                // other code leaves the label as it was.
                switch (downloaded.status) {
                    case -1:
                        viewHolder.progressBar.expand();
                        viewHolder.nameView.setText(context.getString(R.string.mine_app_install_failed));
                        break;
                    case 3:
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setMax(downloaded.max);
                        viewHolder.progressBar.setProgress(downloaded.progress);
                        viewHolder.nameView.setText(context.getString(R.string.mine_app_downloading));
                        break;
                    case 4:
                        viewHolder.progressBar.expand();
                        viewHolder.nameView.setText(context.getString(R.string.mine_app_installing));
                        break;
                    case 5:
                        viewHolder.nameView.setText(model.name);
                        break;
                    case 7:
                        viewHolder.nameView.setText(context.getString(R.string.mine_app_download_failed));
                        break;
                    case 1:
                        viewHolder.progressBar.setVisibility(View.INVISIBLE);
                        viewHolder.nameView.setText(context.getString(R.string.mine_app_watting));
                        break;
                    case 2:
                        viewHolder.nameView.setText(context.getString(R.string.retring));
                        break;
                }
            }

            viewHolder.itemView.setOnFocusChangeListener(this.focusListener);
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.downloaded = null;
            viewHolder.metroView.setTag(viewHolder);
            // A new listener is created on each bind; it holds this adapter so it can reach the
            // hosting activity through context.
            viewHolder.metroView.setOnFocusChangeListener(new InstallingFocusListener(this));

        }
    }

    @Override
    public final void onClick(View v) {
        if (this.itemClickListener != null) {
            ModelHolder<AppDetailsModel> modelHolder = this.itemClickListener;
            v.getTag();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Every item
        // view gets this adapter as its click listener.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        itemView.setOnClickListener(this);
        return new InstallingViewHolder(itemView);
    }
}
