/*
 * Shows the download list as a paged grid of twelve tiles per page, and switches to an empty view
 * when the list has no entries. UpdateUI turns the full list in infos into a page count, clamps
 * the current page and builds an AppInfoAdapter over only that page's slice; onPageChangePre
 * rebuilds the adapter whenever the grid pages. Clicking a tile opens a ManagerAppsDialogFragment,
 * whose delete callback (like refreshRemoveData) ends in onItemDeleted. onItemDeleted removes the
 * entry, re-slices the current page and restores focus once layout is done. The focus callbacks
 * recolour each tile's title and switch how it is ellipsized.
 */
package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;
import com.letv.tvos.appstore.widget.EmptyView;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ManagerDownloadFrament extends BaseFragment implements ManagerAppsDialogFragment.OnItemDeletedListener,
		GridPagerView.OnPageChangePreListener {
	ManagerActivity parent;
	EmptyView mEmptyView;
	GridPagerView pagerView;
	AppInfoAdapter adapter;
	ManagerAppsDialogFragment frag;
	/**
	 * Zero-based index of the page on screen; UpdateUI and onItemDeleted pull it back to the last
	 * page whenever the list shrinks.
	 */
	int mPageIndex;
	private int pageCount;
	private int grayColor;
	private int whiteColor;
	/**
	 * Full list across all pages, while the adapter holds only one page's slice; gc nulls it,
	 * after which UpdateUI and refreshRemoveData do nothing.
	 */
	ArrayList<AppInfoModel> infos;
	View floatView;
	/**
	 * Set when the last entry is deleted so that the next onResume moves focus to the empty view
	 * once, then clears itself.
	 */
	boolean isSetHomeBtn;
	private static final int PAGEZIE = 12;
	private static final String NEXTUPID = "NEXTUPID";

	/**
	 * Copies the items of one page, using an inclusive end index clamped to the last element; with
	 * 30 items, page 2 gives begin 24 and end 35 clamped to 29, so 6 items. An empty list gives
	 * end -1, so the loop is skipped and the result is empty.
	 */
	private static ArrayList<AppInfoModel> getAppInfoModelByPageIndex(ArrayList<AppInfoModel> allModelList,
			int pageIndex) {
		ArrayList<AppInfoModel> modelList = new ArrayList<AppInfoModel>();
		int size = allModelList.size();
		int beginIndex = pageIndex * PAGEZIE;
		int endIndex = (pageIndex + 1) * PAGEZIE - 1;
		if (endIndex > size - 1) {
			endIndex = allModelList.size() - 1;
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			modelList.add(allModelList.get(i));
		}
		return modelList;
	}

	@Override
	protected void initView() {
		mEmptyView = (EmptyView) contentView.findViewById(R.id.view_empty);

		pagerView = (GridPagerView) contentView.findViewById(R.id.view_pagerview);
		floatView = getActivity().findViewById(R.id.view_global_float);
		pagerView.floatView = floatView;
		// The key is present only when the fragment was built through newInstance; the stored int
		// is read back by parsing its string form.
		if (getArguments().containsKey(NEXTUPID)) {
			int nextFocusUpId = Integer.parseInt(getArguments().get(NEXTUPID).toString());
			pagerView.setDefaultNextUpFocusId(nextFocusUpId);
		}
		pagerView.setOnPageChangePreListener(this);
		pagerView.setOnItemClickListener(new onItemClickListener());
		grayColor = getResources().getColor(R.color.gray);
		whiteColor = getResources().getColor(R.color.white);
		pagerView.setmOnItemFloatChanged(new onItemFloatChanged());
		parent = (ManagerActivity) getActivity();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_manage_download;
	}

	public static ManagerDownloadFrament newInstance(int nextUpFocusId) {
		ManagerDownloadFrament fragment = new ManagerDownloadFrament();
		Bundle bundle = new Bundle();
		bundle.putInt(NEXTUPID, nextUpFocusId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Treats the first entry with a matching package name as deleted; a null list or an empty name
	 * is ignored, and only one match is removed.
	 */
	public void refreshRemoveData(String packageName, boolean isInstall) {
		if (infos != null && !TextUtils.isEmpty(packageName)) {
			for (AppInfoModel appInfoModel : infos) {
				if (packageName.equals(appInfoModel.getPackageName())) {
					onItemDeleted(appInfoModel, isInstall);
					return;
				}
			}
		}
	}

	public interface DownLoadListResult {
		public void downLoadListResult(List<AppInfoModel> appInfoList);
	}

	public void showData() {
		if (infos == null) {
			ManagerActivity activity = (ManagerActivity) getActivity();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Uses the state-loss variant so the dismissal does not fail once the activity state has
		// already been saved.
		if (frag != null && frag.isAdded() && frag.isVisible()) {
			frag.dismissAllowingStateLoss();
		}
	}

	/**
	 * Each call recreates the adapter for the current page; for an empty list only visibility and
	 * focus change, and the old adapter is left in place.
	 */
	public void UpdateUI() {
		if (infos != null) {
			int size = infos.size();
			if (size == 0) {
				pagerView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.requestDefaultFocus();
			} else {
				pagerView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			}
			if (size > 0) {
				// Rounds up so that a partial page counts; for example, 13 items give
				// ceil(13/12.0) = 2 pages.
				pageCount = (int) Math.ceil(size / (float) PAGEZIE);
				// If the saved page no longer exists, it drops to the last page; with 2 pages and
				// mPageIndex 3, it becomes 1.
				if (mPageIndex + 1 >= pageCount) {
					mPageIndex = pageCount - 1;
				}
				adapter = new AppInfoAdapter(getAppInfoModelByPageIndex(infos, mPageIndex));
				pagerView.setAdapter(adapter, pageCount, mPageIndex);
			}
		}
	}

	@Override
	public void onItemDeleted(AppInfoModel model, boolean isInstall) {

		// Removal relies on the model's equals, so the instance or an equal one must be in the
		// list.
		infos.remove(model);
		// The adapter is still given the empty slice so the grid keeps no stale tiles; the float
		// highlight is hidden and isSetHomeBtn is raised for onResume.
		if (infos.size() == 0) {
			adapter.appInfoList = getAppInfoModelByPageIndex(infos, mPageIndex);
			adapter.notifyDataSetChanged();
			mEmptyView.setVisibility(View.VISIBLE);
			pagerView.setVisibility(View.GONE);
			isSetHomeBtn = true;
			floatView.setVisibility(View.GONE);

			// Only when the deletion did not come from an install is focus moved, after layout, to
			// the go-home button, with the float view following it.
			if (!isInstall) {
				floatView.setVisibility(View.GONE);
				mEmptyView.post(new Runnable() {

					@Override
					public void run() {
						mEmptyView.requestDefaultFocus();
						UIUtils.move2View(getActivity(), floatView, mEmptyView.mBtnGoHome);
					}
				});
			}

		} else {
			// For example, 13 items minus one leaves 12, so pageCount drops to 1 and a view on
			// page 1 is pulled back to page 0.
			pageCount = (int) Math.ceil(infos.size() / (float) PAGEZIE);
			if (mPageIndex + 1 >= pageCount) {
				mPageIndex = pageCount - 1;
			}
			// The selected slot is captured before the data changes so the same slot can be
			// reselected, or the last tile if the page became shorter: prePos 11 on a page now
			// holding 5 items selects 4.
			final int prePos = pagerView.getSelectedItemPosition();
			adapter.appInfoList = getAppInfoModelByPageIndex(infos, mPageIndex);
			adapter.notifyDataSetChanged();
			pagerView.init(pageCount, mPageIndex);
			// Posted so the selection is applied after the grid has laid out the new slice and
			// page count.
			pagerView.post(new Runnable() {

				@Override
				public void run() {
					if (adapter.appInfoList.size() == 0) {
						mEmptyView.requestDefaultFocus();
					} else {
						pagerView.setSelection(adapter.getCount() <= prePos ? (adapter.getCount() - 1) : prePos);
					}
				}
			});

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSetHomeBtn) {
			mEmptyView.post(new Runnable() {

				@Override
				public void run() {
					mEmptyView.requestDefaultFocus();
				}
			});
			isSetHomeBtn = false;
		} else {
			// When returning with items present, it redraws the tiles so the progress and status
			// text reflect the current model values.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adapter over a single page; appInfoList is public so onItemDeleted can swap in a new slice
	 * and notify, without building a new adapter.
	 */
	class AppInfoAdapter extends BaseAdapter {

		public ArrayList<AppInfoModel> appInfoList;
		NumberFormat numberFormat;

		public AppInfoAdapter(ArrayList<AppInfoModel> appInfoList) {
			this.appInfoList = appInfoList;
			// Locale percent formatter, so a ratio of 0.5 is shown as 50% in the locale's format.
			numberFormat = NumberFormat.getPercentInstance();
		}

		@Override
		public int getCount() {
			return this.appInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.appInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflated tiles keep their views in a ViewHolder tag, which the float callbacks also
		 * read; a recycled view is reused without searching its children again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.grid_item_app_downloading, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.item_aps_name);
				holder.tvVersion = (TextView) convertView.findViewById(R.id.item_tipinfo);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfoModel appInfo = appInfoList.get(position);
			holder.tvName.setText(appInfo.getTitle());

			// status 2: downloading
			if (2 == appInfo.getStatus()) {
				holder.progressBar.setVisibility(View.VISIBLE);
				// The bar's max is the file size, so the raw progress value needs no scaling; for
				// example, progress 512 of size 1024 fills half the bar.
				holder.progressBar.setMax(appInfo.getFileSize());
				holder.progressBar.setProgress(appInfo.getProgress());
				if (appInfo.getFileSize() != 0) {
					// The ratio is computed in float before formatting; 512 / 1024 gives 0.5,
					// which is shown as 50% after the status label.
					holder.tvVersion.setText(getResources().getString(R.string.download_doing) + "  "
							+ numberFormat.format((float) appInfo.getProgress() / appInfo.getFileSize()));
				} else {
					holder.tvVersion.setText(getResources().getString(R.string.download_doing) + "  " + "0%");
				}
			} else if (3 == appInfo.getStatus()) {// paused
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setMax(appInfo.getFileSize());
				holder.progressBar.setProgress(appInfo.getProgress());
				// 避免出现无穷大,除数不能为0
				if (appInfo.getFileSize() != 0) {
					holder.tvVersion.setText(getResources().getString(R.string.pause_doing)
							+ "  "
							+ numberFormat.format((float) appInfo.getProgress()
									/ appInfo.getFileSize()));
				} else {
					holder.tvVersion.setText(getResources().getString(R.string.pause_doing)
							+ "  "
							+ "0%");
				}

			} else if (1 == appInfo.getStatus()) {// waiting
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setMax(appInfo.getFileSize());
				holder.progressBar.setProgress(appInfo.getProgress());
				holder.tvVersion.setText(getResources().getString(R.string.wait_doing));
			} else if (5 == appInfo.getStatus()) {// downloaded
				// INVISIBLE keeps the bar's space in the layout.
				holder.progressBar.setVisibility(View.INVISIBLE);
				// The completed label depends on whether a quiet-install receiver is present, and
				// shows either the success text or the installing text.
				if (!Utils.hasQuietInstallReceiver()) {
					holder.tvVersion.setText(getResources().getString(R.string.download_success));
				} else {
					holder.tvVersion.setText(getResources().getString(R.string.installing));
				}
			}
			((AQuery) ((BaseActivity) getActivity()).getQuery().recycle(holder.imgIcon).id(R.id.imageview_icon))
					.image(appInfo.getIcon(), true, true, 0, 0, null, -3);

			return convertView;
		}

	}

	/**
	 * tvName is public because the float callbacks read it from the item view's tag.
	 */
	public static class ViewHolder {

		ImageView imgIcon;
		TextView tvVersion;
		public TextView tvName;
		ProgressBar progressBar;
	}

	/**
	 * Each click builds a new dialog for the tile's model and keeps it in frag so that onStop can
	 * dismiss it; this fragment receives its delete callback.
	 */
	class onItemClickListener implements GridPagerView.OnItemClickListener {

		@Override
		public void onItemClick(View itemView, int position, Object obj) {
			final AppInfoModel appInfo = (AppInfoModel) obj;
			frag = ManagerAppsDialogFragment.newInstance(appInfo);
			frag.setOnItemDeletedListener(ManagerDownloadFrament.this);
			frag.setRetainInstance(false);
			frag.show(getFragmentManager(), "");
		}

	}

	/**
	 * Moves the page index one step, builds a new adapter for that slice and hands it to the grid
	 * with the direction; when the index passes pageCount, it is restored. Both paths return
	 * false.
	 */
	@Override
	public boolean onPageChangePre(boolean isNextPage) {

		int oldPageIndex = mPageIndex;
		mPageIndex = isNextPage ? mPageIndex + 1 : mPageIndex - 1;
		if (mPageIndex > pageCount) {
			mPageIndex = oldPageIndex;
			return false;
		} else {
			adapter = new AppInfoAdapter(getAppInfoModelByPageIndex(infos, mPageIndex));
			pagerView.setAdapter(adapter, isNextPage);
		}
		return false;
	}

	/**
	 * onChangedPre sets the title to gray with an end ellipsis, and onChanged sets it to white
	 * with a marquee; both read the title from the view's ViewHolder tag.
	 */
	class onItemFloatChanged implements GridPagerView.OnItemFloatChanged {

		@Override
		public void onChangedPre(View itemView, int position) {
			ViewHolder holder = (ViewHolder) itemView.getTag();
			final TextView tvText = holder.tvName;
			if (tvText != null) {
				tvText.setTextColor(grayColor);
				tvText.setEllipsize(TextUtils.TruncateAt.END);
			}
		}

		@Override
		public void onChanged(View itemView, int position) {
			ViewHolder holder = (ViewHolder) itemView.getTag();
			final TextView tvText = holder.tvName;
			if (tvText != null) {
				tvText.setTextColor(whiteColor);
				tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gc();

	}

	/**
	 * Drops the list reference when the fragment's view is destroyed.
	 */
	private void gc() {
		infos = null;
	}
}
