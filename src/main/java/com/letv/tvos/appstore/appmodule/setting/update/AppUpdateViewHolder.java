/*
 * View holder for one app-update grid cell. It looks up the cell's views once at creation and
 * carries per-item state that the adapter fills on every bind.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.appmanager.model.AppDownloadingModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleBaseModel;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.RoundProgressBar;

public final class AppUpdateViewHolder extends RecyclerView.ViewHolder {
	public TextView nameView;
	public AsyncImageView iconView;
	public TextView sizeView;
	public TextView versionView;
	public TextView localVersionView;
	public RoundProgressBar progressBar;
	/**
	 * Package-private; the adapter sets its key listener, next-right-focus id, click listener and
	 * tag on each bind.
	 */
	AdapterMetroView metroView;
	/**
	 * Set to null on each bind, so a reused holder has no download attached until one is assigned.
	 */
	public AppDownloadingModel downloadingModel;
	public AppDetailsModel model;
	/**
	 * Built from the model's package name and version code on each bind.
	 */
	public AppSimpleBaseModel baseModel;
	/**
	 * The adapter position of the item last bound here.
	 */
	public int position;

	public AppUpdateViewHolder(View v) {
		super(v);
		nameView = (TextView) v.findViewById(R.id.tv_app_name);
		iconView = (AsyncImageView) v.findViewById(R.id.aiv_app_icon);
		sizeView = (TextView) v.findViewById(R.id.tv_app_size);
		versionView = (TextView) v.findViewById(R.id.tv_app_version);
		localVersionView = (TextView) v.findViewById(R.id.tv_app_local_version);
		progressBar = (RoundProgressBar) v.findViewById(R.id.pb_app_update);
		metroView = (AdapterMetroView) v.findViewById(R.id.updateItemAdapterMetroView);
	}
}
