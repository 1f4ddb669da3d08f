/*
 * Binds the list of updatable apps into a three-column RecyclerView grid. Each row is inflated
 * from one fixed layout, and binding fills the holder's views and its per-item state from the
 * model at that position. Binding also picks each item's key listener and right-focus target from
 * its column and row. The activity's click listener goes on each item's focusable view, which
 * carries the holder as its tag, so that listener can reach the bound model and position.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleBaseModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;

public final class AppUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	private ModelHolder<AppDetailsModel> itemClickListener;

	private View.OnClickListener clickListener;

	private List<AppDetailsModel> models;
	private int layoutId;
	/**
	 * Package-private so the key listeners can check whether the context is an AppManageActivity.
	 */
	Context context;

	public AppUpdateAdapter(Context context, List<AppDetailsModel> models,
			int useless, View.OnClickListener listener) {
		super();
		this.models = models;
		this.layoutId = R.layout.item_app_update;
		this.context = context;
		this.clickListener = listener;
	}

	/**
	 * Replaces the list without notifying the adapter, so the caller must trigger the refresh.
	 */
	public final void setModels(List<AppDetailsModel> models) {
		this.models = models;
	}

	@Override
	public final int getItemCount() {
		return models.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder1,int position) {

		AppUpdateViewHolder holder = (AppUpdateViewHolder) holder1;

		AppDetailsModel model = models.get(position);
		holder.itemView.setTag(model);

		// Positions 0, 3, 6… form the first column of the three-wide grid, so only those items
		// treat D-pad up specially; every other item gets a fresh listener, because a reused
		// holder may still carry the first-column one.
		if (position % 3 == 0)
			holder.metroView.setOnKeyListener(new AdapterUpKeyListener(this));
		else {
			holder.metroView.setOnKeyListener(new AdapterNoOpKeyListener(this));
		}

		// Items in the last row keep right focus on themselves. With 7 models, 7 % 3 = 1 and the
		// limit is 7 - 1 - 1 = 5, so only position 6 qualifies; with 6 models the remainder is 0,
		// so the limit is 2 and positions 3 to 5 qualify.
		if (position > models.size() - 1
				- (models.size() % 3 == 0 ? 3 : models.size() % 3))
			holder.metroView.setNextFocusRightId(holder.metroView.getId());
		else
			holder.metroView.setNextFocusRightId(0);

		// A recycled holder hides any progress shown for its previous item.
		holder.progressBar.setVisibility(View.INVISIBLE);

		holder.nameView.setText(model.name);
		holder.sizeView.setText(AppSimpleInfoModel.getPackageSize(model.size));
		holder.localVersionView.setText(AppSimpleBaseModel.getAppVersionName(
				context, model.pkg));
		holder.versionView.setText(model.versionName);
		holder.iconView.displayRoundedWithResource(context.getResources()
				.getDimensionPixelOffset(R.dimen.dp_100), context
				.getResources().getDimensionPixelOffset(R.dimen.dp_100),
				model.iconUrl, R.drawable.icon_default);

		// The download fields are reset here, so a reused holder starts with no download attached
		// to its new item.
		holder.position = position;
		holder.baseModel = new AppSimpleBaseModel(model.pkg, model.versionCode);
		holder.model = model;
		holder.downloadingModel = null;

		// The external click listener reads the holder from this tag to get the bound item.
		holder.metroView.setTag(holder);
		holder.metroView.setOnClickListener(clickListener);

	}

	@Override
	public final void onClick(View v) {
		if (itemClickListener != null) {
			v.getTag();
			ModelHolder<AppDetailsModel> listener = itemClickListener;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(layoutId,
				parent, false);
		// The row root gets the adapter's own listener; the metro view gets the external one
		// during binding.
		v.setOnClickListener(this);
		return new AppUpdateViewHolder(v);
	}

}
