/*
 * Binds a list of AppInfoModel rows to grid cells inflated from grid_item_app, reusing cells
 * through a holder kept in each cell's tag. For each row, getView sets the name, rating, icon,
 * corner badge, device icon, rank number and download progress. Remote images load through the
 * AQuery taken from the hosting BaseActivity.
 */
package com.letv.tvos.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.model.SuperScriptInfo;
import com.letv.tvos.appstore.util.HandlingEquipmentUtil;
import com.letv.tvos.appstore.widget.CustomeRatingBar;

import java.util.ArrayList;

public class GridAppsAdapter extends BaseAdapter {

	ArrayList<AppInfoModel> modelist;
	Context context;
	boolean isRank;
	SuperScriptInfo superScriptInfo;
	private AQuery query;

	public GridAppsAdapter(Context context, ArrayList<AppInfoModel> models) {
		this.modelist = models;
		this.context = context;
		// The context must be a BaseActivity or this cast throws; the adapter shares that
		// activity's AQuery.
		query = ((BaseActivity) context).getQuery();
	}

	public GridAppsAdapter(Context context, ArrayList<AppInfoModel> models, boolean isRank) {
		this(context, models);
		this.isRank = isRank;
	}

	@Override
	public int getCount() {
		return modelist.size();
	}

	@Override
	public Object getItem(int position) {
		return modelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridAppViewHolder holder = null;
		// With no cell to reuse, inflate one and cache its child views in a holder tag so later
		// binds skip the lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item_app, parent, false);
			holder = new GridAppViewHolder();
			holder.tvAppName = (TextView) convertView.findViewById(R.id.item_aps_name);
			holder.imgAppIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
			holder.imgDevice = (ImageView) convertView.findViewById(R.id.image_device);
			holder.ratingBar = (CustomeRatingBar) convertView.findViewById(R.id.customeRatingBar);
			holder.tvTop = (TextView) convertView.findViewById(R.id.tv_top);
			holder.imgCorner = (ImageView) convertView.findViewById(R.id.image_corner);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			convertView.setTag(holder);
		} else {
			holder = (GridAppViewHolder) convertView.getTag();
		}
		AppInfoModel model = modelist.get(position);
		holder.tvAppName.setText(model.getName());
		// avgRating is halved for the bar, e.g. 8 gives 4.0 and 7 gives 3.5.
		holder.ratingBar.setRating((float) model.getAvgRating() / (float) 2);
		// recycle points the query at this row's icon view so the id() lookup below resolves to it
		// rather than to a view from another row.
		query.recycle(holder.imgAppIcon);
		if (model.getIcon() != null && !model.getIcon().trim().equals("")) {

			// The placeholder is set first so a reused cell does not show the previous app's icon
			// while the new one loads.
			holder.imgAppIcon.setImageResource(R.drawable.icon_default);
			query.id(R.id.imageview_icon).image(model.getIcon(), true, true, 0, 0, null, -3);
		} else {
			holder.imgAppIcon.setImageResource(R.drawable.icon_default);
		}
		superScriptInfo = model.getSuperScriptInfo();
		if (superScriptInfo != null && superScriptInfo.imgUrl != null) {
			query.recycle(holder.imgCorner);
			query.id(R.id.image_corner).image(superScriptInfo.imgUrl, true, true, 0, 0, null, 0);
		} else {
			// A reused cell may still hold an older badge, so it is cleared when this row has
			// none.
			holder.imgCorner.setImageDrawable(null);
		}
		HandlingEquipmentModel handlingEquipmentModel = model.getDefaultHandlingEquipmentModel();
		if (handlingEquipmentModel != null) {
			holder.imgDevice.setVisibility(View.VISIBLE);
			int id = -1;
			id = HandlingEquipmentUtil.getDeviceIcon(handlingEquipmentModel.getKey(), true);
			// -1 means no icon is known for this device key, so the image is cleared.
			if (id != -1) {
				holder.imgDevice.setImageResource(id);
			} else {
				holder.imgDevice.setImageDrawable(null);
			}
		} else {
			holder.imgDevice.setVisibility(View.GONE);
		}
		// Positions 0, 1 and 2 show 1, 2 and 3; when isRank is false tvTop keeps whatever state
		// the cell already has.
		if (isRank) {
			if (position < 3) {
				holder.tvTop.setVisibility(View.VISIBLE);
				holder.tvTop.setText((position + 1) + "");
			} else {
				holder.tvTop.setVisibility(View.GONE);
			}
		}
		int status = model.getStatus();
		// statuses 1, 2 and 3 show the download progress
		if (status == 1 || 2 == status || 3 == status) {
			holder.progressBar.setVisibility(View.VISIBLE);
			// Max is the file size and progress the downloaded amount, e.g. fileSize 2000000 with
			// progress 500000 fills a quarter; both are cast to int.
			holder.progressBar.setMax((int) (model.getFileSize()));
			holder.progressBar.setProgress((int) (model.getProgress()));
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}
		// Set on every bind, shown or hidden, so the tag follows the app now in this reused cell.
		holder.progressBar.setTag(model.getAppId());
		return convertView;
	}

	public class GridAppViewHolder {
		public TextView tvAppName;
		public ImageView imgAppIcon;
		public ImageView imgDevice;
		CustomeRatingBar ratingBar;
		public TextView tvTop;
		public ImageView imgCorner;
		ProgressBar progressBar;
	}
}
