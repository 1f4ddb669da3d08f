/*
 * Holds one installing-app cell's views, found once by id in the constructor, plus the fields
 * InstallingAppAdapter fills in on each bind.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.Downloaded;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.RoundProgressBar;

public final class InstallingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set to null on every bind by InstallingAppAdapter.
     */
    public Downloaded downloaded;
    public AsyncImageView icon;
    public AdapterMetroView metroView;
    public TextView nameView;
    /**
     * Adapter position recorded at the last bind, stored apart from RecyclerView's own position
     * tracking.
     */
    public int position;
    public RoundProgressBar progressBar;
    /**
     * The model bound to this cell most recently.
     */
    public AppSimpleInfoModel model;

    public InstallingViewHolder(View itemView) {
        super(itemView);
        this.icon = (AsyncImageView) itemView.findViewById(R.id.iv_app_install_icon);
        this.progressBar = (RoundProgressBar) itemView.findViewById(R.id.pb_app_install);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_app_install_name);
        // The cell's focus target; the adapter sets its up-focus id, its tag and its focus
        // listener.
        this.metroView = (AdapterMetroView) itemView.findViewById(R.id.categoryItemMetroView);
    }
}
