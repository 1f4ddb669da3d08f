/*
 * Shows the home recommendations as a paged grid of apps, operation tiles and subject tiles,
 * fetched once through Api.getRecommend, with this fragment as the callback. Each page's adapter
 * is built from HomeRecommendModel.getListByPageIndex(pageIndex), and clicks open a detail,
 * subject or recommend screen. Two broadcast receivers update the matching AppInfoModel in the
 * current adapter. They then post to a weakly referenced handler, which finds the progress bar
 * tagged with that app id. Every page shown appends exposure entries to two ReportExposureInfo
 * buffers, which onStop writes to the database. initView sets pagerView, inflater and those
 * buffers, and the later callbacks use them.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.db.ReportExposureDBService;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.FirstRecommendModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.model.HomeRecommendModel;
import com.letv.tvos.appstore.model.ReportExposureInfo;
import com.letv.tvos.appstore.model.ReportExposureInfoData;
import com.letv.tvos.appstore.model.SubjectModel;
import com.letv.tvos.appstore.model.SuperScriptInfo;
import com.letv.tvos.appstore.util.HandlingEquipmentUtil;
import com.letv.tvos.appstore.util.OnLoadDataListener;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.CustomeRatingBar;
import com.letv.tvos.appstore.widget.GridPagerView;
import com.letv.tvos.statistics.Statistics;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

public class GridRecommendFragment extends BaseFragment implements ApiTask.OnApiResult {

	public GridPagerView pagerView;
	public GridAdapter mAdapter;
	/**
	 * One-based index of the page on screen; it picks the list from getListByPageIndex and which
	 * record* method runs.
	 */
	int pageIndex = 1;
	/**
	 * Shared by the first load and by doDetail, which replaces it with a new dialog for each
	 * detail request.
	 */
	Dialog loadingDialog;

	OnLoadDataListener onLoadDataListener;

	/**
	 * Full recommendation response; it stays null until onSuccess, and the page-change listener
	 * reads pages from it.
	 */
	HomeRecommendModel model;

	/**
	 * Buffers are filled by the record* methods, which decide per item type which one receives
	 * each exposure entry.
	 */
	ReportExposureInfo mReportInfo;
	ReportExposureInfo mReportInfo2;
	ReportExposureDBService mReportService;
	private DownReceiver downReceiver;
	private ProgressReceiver progressReceiver;
	/**
	 * True between onStart and onStop; only ProgressReceiver checks it.
	 */
	private boolean mActive;
	/**
	 * The handler holds the fragment through a WeakReference, so queued messages do not keep it
	 * reachable after it is gone.
	 */
	private Handler mHandler = new MyHandler(this);

	private static class MyHandler extends Handler {

		private final WeakReference<GridRecommendFragment> mFrag;

		public MyHandler(GridRecommendFragment frag) {
			mFrag = new WeakReference<GridRecommendFragment>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			GridRecommendFragment frag = mFrag.get();
			// Messages that arrive after the fragment is collected or detached are dropped.
			if (frag == null || frag.isDetached()) {
				return;
			}

			switch (msg.what) {

			case 20000: // 更新下载进度
				AppInfoModel model = (AppInfoModel) msg.obj;
				// The tag searched for is the app id that generateItemView sets on each progress
				// bar, so only a cell bound to that app matches.
				ProgressBar progressBar = (ProgressBar) frag.pagerView.getCurrentGridView().findViewWithTag(model.getAppId());
				if (progressBar == null) {
					// The pager holds a current and a next grid, so the second one is searched
					// when the first has no match.
					progressBar = (ProgressBar) frag.pagerView.getNextGridView().findViewWithTag(model.getAppId());
				}
				if (progressBar != null) {
					// Same rule as generateItemView: statuses 1 to 3 show the bar, with max as
					// file size and progress as current size; any other status hides it.
					switch (model.getStatus()) {
					case 1:
					case 2:
					case 3:
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setMax(model.getFileSize());
						progressBar.setProgress(model.getProgress());
						break;
					default:
						progressBar.setVisibility(View.GONE);
						break;
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receivers are registered on the activity here and unregistered in onDestroy, so they
		// stay registered while the fragment is stopped.
		downReceiver = new DownReceiver();
		getActivity().registerReceiver(downReceiver, new IntentFilter("com.letv.downloadresult"));
		progressReceiver = new ProgressReceiver();
		getActivity().registerReceiver(progressReceiver, new IntentFilter("com.letv.downloadprocess"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(downReceiver);
		getActivity().unregisterReceiver(progressReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
		mActive = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_recommend2;
	}

	public void setNextFocusDownId(int nextFocusDownId) {
		pagerView.setNextFocusDownId(nextFocusDownId);
	}

	/**
	 * The focus id goes into the arguments; initView reads it back and passes it to
	 * setDefaultFocusDownId.
	 */
	public static GridRecommendFragment newInstance(int nextFocusDownId) {
		GridRecommendFragment frag = new GridRecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("nextFocusDownId", nextFocusDownId);
		frag.setArguments(bundle);
		return frag;
	}

	protected void initView() {
		final int grayColor = getResources().getColor(R.color.gray);
		final int whiteColor = getResources().getColor(R.color.white);
		pagerView = (GridPagerView) getView().findViewById(R.id.view_gridpager);
		pagerView.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {
			public boolean onPageChangePre(boolean isNextPage) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// pageIndex moves before the adapter is built, so the list and the exposure
				// records both use the new page; for example, going next from page 2 makes it 3,
				// and recordOtherPage runs.
				pageIndex = isNextPage ? pageIndex + 1 : pageIndex - 1;
				mAdapter = new GridAdapter(model.getListByPageIndex(pageIndex));
				pagerView.setAdapter(mAdapter, isNextPage, true);
				// Each page visit, including going back to a page already seen, appends a fresh
				// set of exposure entries.
				recordReportData();
				return false;
			}
		});
		// Focus styling: the focused cell (onChanged) gets white marquee text and the device icon
		// requested with false; onChangedPre restores gray end-ellipsized text and the icon
		// requested with true, which is the variant generateItemView draws.
		pagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {

			public void onChanged(View itemView, int position) {
				// Skips positions beyond the current page's list; for example, on a page of 5
				// items a callback for position 6 returns at once.
				if (mAdapter.getCount() == 0 || (mAdapter.getCount() <= position)) {
					return;
				}
				Object object = mAdapter.getItem(position);
				if (object instanceof AppInfoModel) {
					TextView tvText = (TextView) itemView.findViewById(R.id.item_aps_name);
					if (tvText != null) {
						tvText.setTextColor(whiteColor);
						tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					}
					AppInfoModel model = (AppInfoModel) object;
					HandlingEquipmentModel handlingEquipmentModel = model.getDefaultHandlingEquipmentModel();
					if (handlingEquipmentModel != null) {
						ImageView imgView = (ImageView) itemView.findViewById(R.id.image_device);
						if (imgView != null) {
							int resId = HandlingEquipmentUtil.getDeviceIcon(handlingEquipmentModel.getKey(), false);
							if (resId != -1) {
								imgView.setImageResource(resId);
							}
						}
					}
				}
			}

			public void onChangedPre(View itemView, int position) {
				if (mAdapter.getCount() == 0 || (position > mAdapter.getCount() - 1)) {
					return;
				}
				Object object = mAdapter.getItem(position);
				if (object instanceof AppInfoModel) {
					TextView tvText = (TextView) itemView.findViewById(R.id.item_aps_name);
					if (tvText != null) {
						tvText.setTextColor(grayColor);
						tvText.setEllipsize(TextUtils.TruncateAt.END);
					}
					AppInfoModel model = (AppInfoModel) object;
					HandlingEquipmentModel handlingEquipmentModel = model.getDefaultHandlingEquipmentModel();
					if (handlingEquipmentModel != null) {
						ImageView imgView = (ImageView) itemView.findViewById(R.id.image_device);
						if (imgView != null) {
							int resId = HandlingEquipmentUtil.getDeviceIcon(handlingEquipmentModel.getKey(), true);
							if (resId != -1) {
								imgView.setImageResource(resId);
							}
						}

					}
				}
			}
		});
		pagerView.setOnItemClickListener(new GridPagerView.OnItemClickListener() {

			public void onItemClick(View itemView, int position, Object item) {
				// The item is read from mAdapter by position, and the item argument is not used;
				// each statistics event id is a fixed base plus the position, so every cell
				// reports its own id.
				Object adapterItem = mAdapter.getItem(position);
				if (adapterItem instanceof AppInfoModel) {
					AppInfoModel appInfoModel = (AppInfoModel) adapterItem;
					Statistics.Event(getActivity(), 310204 + position, "推荐", "热门应用" + appInfoModel.index + "-点击", appInfoModel.getName());
					doDetail(appInfoModel);
				} else if (adapterItem instanceof FirstRecommendModel) {
					FirstRecommendModel model = (FirstRecommendModel) adapterItem;
					Statistics.Event(getActivity(), 110203 + position, "推荐", "首页运营图" + model.index + "-点击", model.getName());
					intent2Page(model);
				} else if (adapterItem instanceof SubjectModel) {
					SubjectModel model = (SubjectModel) adapterItem;
					Statistics.Event(getActivity(), 210204 + position, "推荐", "首页专题图" + model.index + "-点击", model.getName());
					Intent intent = new Intent(getActivity(), SubjectAppsActivity.class);
					intent.putExtra("INTENT_KEY_SUBJECTID", model.getId());
					startActivity(intent);
				}
			}
		});
		pagerView.setOnNavUpFoucsListener(new GridPagerView.OnNavUpFoucsListener() {

			public boolean onNavFocus() {
				// Selects grid position 4, which is the first cell of the second row when rows
				// hold four, as described for recordOtherPage.
				pagerView.setSelection(4);
				return true;
			}
		});
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("nextFocusDownId")) {
			pagerView.setDefaultFocusDownId(bundle.getInt("nextFocusDownId"));
		}
		// The exposure buffers and DB service are created here, not in onCreate, so
		// recordReportInfo in onStop depends on initView having run.
		mReportInfo = new ReportExposureInfo(0, 2);
		mReportInfo2 = new ReportExposureInfo(0, 3);
		mReportService = new ReportExposureDBService(getActivity());
		pagerView.floatView = getActivity().findViewById(R.id.view_global_float);

		// If showing the dialog throws, the error is printed and loading goes on; loadingDialog
		// then keeps its old value, and onSuccess and onError check it for null.
		try {
			loadingDialog = UIUtils.showLoadingDialog(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// inflater is needed by every generateItemView; it is set before the request starts, and
		// the adapter is created only in onSuccess.
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Api.getRecommend(activity, this);

	}

	LayoutInflater inflater;

	/**
	 * A SUBJECT type opens SubjectActivity with no extras; every other type opens
	 * Recommend2Activity carrying the model.
	 */
	private void intent2Page(FirstRecommendModel model) {
		Intent intent = null;
		if ("SUBJECT".equals(model.getType())) {
			intent = new Intent(getActivity(), SubjectActivity.class);
		} else {
			intent = new Intent(getActivity(), Recommend2Activity.class);
			intent.putExtra("INTENT_KEY_FIRSTRECOMMENDMODEL", model);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void doDetail(AppInfoModel appInfo) {
		// The request parameters are static values on P_GETAPPDETAIL and are set just before the
		// call; if UTF-8 encoding fails, AppName keeps whatever value it had before.
		P_GETAPPDETAIL.AppId.setValue(appInfo.getAppId() + "");
		P_GETAPPDETAIL.VisitSource.setValue("2");
		try {
			P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(appInfo.getName(), "utf8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Overwrites the shared loadingDialog field; both callbacks below dismiss whatever dialog
		// that field then holds.
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		Api.getAppDetail(getActivity(), new ApiTask.OnApiResult() {

			public void onSuccess(NetConfig.NetAction action, Object result) {
				loadingDialog.dismiss();
				if (result instanceof AppInfoModel) {
					DetailActivity.intentDetail(getActivity(), (AppInfoModel) result);
				}
			}

			public void onError(NetConfig.NetAction action, int status) {
				loadingDialog.dismiss();
				// Only status -1 shows the error toast; any other error just closes the dialog.
				if (status == -1) {
					Alert.get(getActivity()).shortToast(getString(R.string.error_404));
				}
			}
		});
	}

	/**
	 * Always returns false, so this fragment handles no keys itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private void doRecordShow() {
	}

	public void onSuccess(NetConfig.NetAction action, Object result) {
		// Results of any other type skip the grid setup, but the dialog is still dismissed and
		// setSelection(0) still runs.
		if (result instanceof HomeRecommendModel) {
			model = (HomeRecommendModel) result;
			mAdapter = new GridAdapter(model.getListByPageIndex(pageIndex));
			// Pages hold 8 cells, so the count rounds up; for example, a total of 20 gives 20 / 8
			// = 2.5, which makes 3 pages.
			mPageCount = (int) Math.ceil(model.getTotal() / (float) 8);
			pagerView.setAdapter(mAdapter, mPageCount);
			// The listener is notified before the first page's exposures are recorded.
			if (onLoadDataListener != null) {
				onLoadDataListener.onLoadDataComplete(true, model);
			}

			recordReportData();
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The selection is reset to the first cell after every response.
		pagerView.setSelection(0);
	}

	/**
	 * Apps go to mReportInfo with type "APP", and operation tiles go to mReportInfo2 with an empty
	 * type; each entry stores the cell index as its position and the current time.
	 */
	private void recordFirstPage() {
		int childCount = mAdapter.getCount();
		if (childCount == 0) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			Object object = mAdapter.getItem(i);
			if (object instanceof AppInfoModel) {
				AppInfoModel model = (AppInfoModel) object;
				mReportInfo.addData(new ReportExposureInfoData(model.getAppId(), "APP", new long[] { System.currentTimeMillis() }, i, model.getName()));
			} else if (object instanceof FirstRecommendModel) {
				FirstRecommendModel firstRecommendModel = (FirstRecommendModel) mAdapter.getItem(i);
				mReportInfo2.addData(new ReportExposureInfoData(firstRecommendModel.getId(), "", new long[] { System.currentTimeMillis() }, i, firstRecommendModel
						.getName()));
			}
		}
	}

	/**
	 * Page 2 positions are offset by 8, so cell 2 is reported as position 10; subjects go to
	 * mReportInfo2 as "H_SUBJECT", and operation tiles on this page are not recorded.
	 */
	private void recordSecondPage() {
		int childCount = mAdapter.getCount();
		if (childCount == 0) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			Object object = mAdapter.getItem(i);
			if (object instanceof AppInfoModel) {
				AppInfoModel model = (AppInfoModel) object;
				mReportInfo.addData(new ReportExposureInfoData(model.getAppId(), "APP", new long[] { System.currentTimeMillis() }, i + 8, model.getName()));
			} else if (object instanceof SubjectModel) {
				SubjectModel subjectModel = (SubjectModel) object;
				mReportInfo2.addData(new ReportExposureInfoData(subjectModel.getId(), "H_SUBJECT", new long[] { System.currentTimeMillis() }, i + 8, subjectModel
						.getName()));
			}
		}
	}

	/**
	 * 第3页第一行4个统计为热门推荐,第二行的4个统计为精彩专题
	 */
	private void recordOtherPage() {
		// Cells 0 to 3 are cast straight to AppInfoModel, so these pages must have apps in their
		// first row. Positions are pageIndex * 8 + i, so cell 5 on page 3 is position 29. Later
		// cells go to mReportInfo2 as subjects ("H_SUBJECT") or as apps with type "App".
		int childCount = mAdapter.getCount();
		if (childCount == 0) {
			return;
		}
		AppInfoModel model = null;
		for (int i = 0; i < childCount; i++) {
			if (i <= 3) {
				model = (AppInfoModel) mAdapter.getItem(i);
				mReportInfo.addData(new ReportExposureInfoData(model.getAppId(), "APP", new long[] { System.currentTimeMillis() }, pageIndex * 8 + i, model
						.getName()));
			} else if (mAdapter.getItem(i) instanceof SubjectModel) {
				SubjectModel subjectModel = (SubjectModel) mAdapter.getItem(i);
				mReportInfo2.addData(new ReportExposureInfoData(subjectModel.getId(), "H_SUBJECT", new long[] { System.currentTimeMillis() }, pageIndex * 8 + i,
						subjectModel.getName()));
			} else if (mAdapter.getItem(i) instanceof AppInfoModel) {
				model = (AppInfoModel) mAdapter.getItem(i);
				mReportInfo2.addData(new ReportExposureInfoData(model.getAppId(), "App", new long[] { System.currentTimeMillis() }, pageIndex * 8 + i, model
						.getName()));
			}
		}
	}

	private void recordReportData() {
		// Pages 1 and 2 have their own layouts of item types; every other pageIndex value uses
		// recordOtherPage.
		if (pageIndex == 1) {
			recordFirstPage();
		} else if (pageIndex == 2) {
			recordSecondPage();
		} else {
			recordOtherPage();
		}
	}

	/**
	 * On failure the grid is left as it is, and the listener gets false with a null model.
	 */
	public void onError(NetConfig.NetAction action, int status) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (onLoadDataListener != null) {
			onLoadDataListener.onLoadDataComplete(false, null);
		}
	}

	/**
	 * A single field is overwritten for each bound app cell, so it holds only the last item's
	 * badge.
	 */
	SuperScriptInfo superScriptInfo;

	/**
	 * Also a shared field; after each bind it refers to the holder of the cell that was bound
	 * last.
	 */
	GridAppViewHolder holder;

	private static class GridAppViewHolder {
		TextView tvAppName;
		ImageView imgAppIcon;
		CustomeRatingBar customeRatingBar;
		Button btnDownload;
		Button btnView;
		ProgressBar progressBar;
		ImageView imgDevice;
		ImageView imgCorner;
	}

	/**
	 * A convertView is reused only if it contains item_aps_name, which only the app layout has;
	 * subject-layout cells are inflated again. The holder does not fill btnDownload or btnView.
	 */
	private View generateItemView(AppInfoModel model, int position, View convertView, ViewGroup viewGroup) {
		View itemView = convertView;
		if (itemView == null || itemView.findViewById(R.id.item_aps_name) == null) {
			itemView = inflater.inflate(R.layout.grid_item_app, viewGroup, false);
			holder = new GridAppViewHolder();
			holder.tvAppName = (TextView) itemView.findViewById(R.id.item_aps_name);
			holder.imgAppIcon = (ImageView) itemView.findViewById(R.id.imageview_icon);
			holder.customeRatingBar = (CustomeRatingBar) itemView.findViewById(R.id.customeRatingBar);
			holder.imgDevice = (ImageView) itemView.findViewById(R.id.image_device);
			holder.imgCorner = (ImageView) itemView.findViewById(R.id.image_corner);
			holder.progressBar = ((ProgressBar) itemView.findViewById(R.id.progressbar));
			itemView.setTag(holder);
		} else {
			holder = (GridAppViewHolder) itemView.getTag();
		}
		holder.tvAppName.setText(model.getName());

		AQuery itemAQuery = ((BaseActivity) getActivity()).getQuery();

		// recycle sets the shared AQuery's root to this cell, so the id() lookup below loads into
		// this row's icon, and the old drawable is cleared first.
		itemAQuery.recycle(holder.imgAppIcon);
		holder.imgAppIcon.setImageDrawable(null);
		// A null or whitespace-only icon URL leaves the icon empty.
		if (model.getIcon() != null && !model.getIcon().trim().equals("")) {
			itemAQuery.id(R.id.imageview_icon).image(model.getIcon(), true, true, 0, 0, null, -3);
		}

		superScriptInfo = model.getSuperScriptInfo();
		// The corner badge loads only when an image URL is present; otherwise it is cleared, so a
		// reused cell does not keep the previous app's badge.
		if (superScriptInfo != null && superScriptInfo.imgUrl != null) {
			itemAQuery.recycle(holder.imgCorner);
			itemAQuery.id(R.id.image_corner).image(superScriptInfo.imgUrl, true, true, 0, 0, null, 0);
		} else {
			holder.imgCorner.setImageDrawable(null);
		}

		// The average rating is halved for the star bar; for example, 7 becomes 3.5 stars.
		float rating = model.getAvgRating() / (float) 2;
		holder.customeRatingBar.setRating(rating);

		HandlingEquipmentModel handlingEquipmentModel = model.getDefaultHandlingEquipmentModel();
		// When the key maps to no icon (-1), the device view is hidden.
		if (handlingEquipmentModel != null) {
			int resId = HandlingEquipmentUtil.getDeviceIcon(handlingEquipmentModel.getKey(), true);
			if (resId != -1) {
				holder.imgDevice.setVisibility(View.VISIBLE);
				holder.imgDevice.setImageResource(resId);
			} else {
				holder.imgDevice.setVisibility(View.GONE);
			}
		} else {
			holder.imgDevice.setVisibility(View.GONE);
		}

		switch (model.getStatus()) {
		case 1:
		case 2:
		case 3:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setMax(model.getFileSize());
			holder.progressBar.setProgress(model.getProgress());
			break;
		default: // 其他全部隐藏
			holder.progressBar.setVisibility(View.GONE);
			break;
		}

		// This tag is what MyHandler looks up with findViewWithTag to update progress live.
		holder.progressBar.setTag(model.getAppId());

		return itemView;
	}

	public void setDefaultFocus() {
		if (pagerView != null) {
			pagerView.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * Inflates anew when there is no convertView or when it is an app cell. The icon is chosen by
	 * type, ignoring case; any other type keeps whatever image the reused view already showed.
	 */
	private View generateItemView(FirstRecommendModel model, View convertView) {
		if ((convertView == null) || (convertView.findViewById(R.id.item_aps_name) != null)) {
			convertView = inflater.inflate(R.layout.item_subject2, null);
		}

		ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_subject);

		if ("NEW".equalsIgnoreCase(model.getType())) {
			imageview.setImageResource(R.drawable.ic_new);
		} else if ("RANK".equalsIgnoreCase(model.getType())) {
			imageview.setImageResource(R.drawable.ic_rank);
		} else if ("SUBJECT".equalsIgnoreCase(model.getType())) {
			imageview.setImageResource(R.drawable.ic_zhuanti);
		} else if ("DEVICE".equalsIgnoreCase(model.getType())) {
			imageview.setImageResource(R.drawable.ic_jiujian);
		}
		return convertView;
	}

	/**
	 * Sets the default background, then loads picUrl. The second recycle roots the AQuery on the
	 * cell, so id(R.id.imageview_subject) resolves inside this cell.
	 */
	private View generateItemView(SubjectModel model, View convertView) {
		if ((convertView == null) || (convertView.findViewById(R.id.item_aps_name) != null)) {
			convertView = inflater.inflate(R.layout.item_subject2, null);
		}
		ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_subject);

		imageview.setBackgroundResource(R.drawable.bg_default_subject);
		AQuery query = ((BaseActivity) getActivity()).getQuery().recycle(imageview);

		query.recycle(convertView);

		query.id(R.id.imageview_subject).image(model.getPicUrl(), true, true, 0, 0, null, -3);
		return convertView;
	}

	public void setOnLoadDataListsnere(OnLoadDataListener listener) {
		this.onLoadDataListener = listener;
	}

	/**
	 * Wraps one page's list of mixed item types; a new instance is built for every page change and
	 * every load result.
	 */
	class GridAdapter extends BaseAdapter {

		List<Object> modelist;
		int appInfoIndex;
		int firstRecommendIndex;
		boolean showFirst = false;

		public GridAdapter(List<Object> modelist) {
			// Each new adapter resets the fragment's tempSelectedPos.
			tempSelectedPos = -1;
			this.modelist = modelist;
		}

		public int getCount() {
			return modelist.size();
		}

		public Object getItem(int position) {
			return modelist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Dispatches on the item's type; an item of any other type makes getView return null.
		 */
		public View getView(int position, View itemView, ViewGroup parent) {
			Object object = modelist.get(position);
			View view = null;
			if (object instanceof AppInfoModel) {
				AppInfoModel appInfoModel = (AppInfoModel) object;
				view = generateItemView(appInfoModel, position, itemView, parent);
			} else if (object instanceof FirstRecommendModel) {
				FirstRecommendModel model = (FirstRecommendModel) object;
				view = generateItemView(model, itemView);
			} else if (object instanceof SubjectModel) {
				SubjectModel model = (SubjectModel) object;
				view = generateItemView(model, itemView);
			}
			return view;
		}
	}

	/**
	 * Set from the response total in onSuccess and passed to the pager there.
	 */
	int mPageCount;

	@Override
	public void onStop() {
		super.onStop();
		mActive = false;
		// Exposures are written when the fragment stops, after mActive is cleared.
		recordReportInfo();
	}

	public void recordReportInfo() {
		// Each buffer is cleared only if its insert succeeds; after a failure its entries stay and
		// are written again with newer ones on the next flush.
		boolean isSuccess = mReportService.insertIntoReportInfo(mReportInfo);
		if (isSuccess) {
			mReportInfo.clearData();
		}
		isSuccess = mReportService.insertIntoReportInfo(mReportInfo2);
		if (isSuccess) {
			mReportInfo2.clearData();
		}
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Progress broadcasts are ignored while the fragment is stopped.
			if (mActive && "com.letv.downloadprocess".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state != -1) {
					String reserve2 = intent.getStringExtra("reserve2");
					if (reserve2 != null) {
						// reserve2 carries the app id as a decimal string; Long.parseLong throws
						// on any other text, and an id of 0 is ignored.
						long appid = Long.parseLong(reserve2);
						if (appid != 0 && mAdapter != null && mAdapter.getCount() > 0) {
							// Every item with that app id is updated; a missing filesize or
							// cursize (-1) leaves the old value, and both are narrowed to int.
							for (int i = 0; i < mAdapter.getCount(); i++) {
								Object item = mAdapter.getItem(i);
								if (item instanceof AppInfoModel) {
									AppInfoModel info = (AppInfoModel) item;
									if (appid == info.getAppId()) {
										long filesize = intent.getLongExtra("filesize", -1);
										long cursize = intent.getLongExtra("cursize", -1);
										if (-1 != filesize) {
											info.setFileSize((int) filesize);
										}
										if (-1 != cursize) {
											info.setProgress((int) cursize);
										}
										// The model is changed in place, so a cell rebound later
										// shows the same state; the message updates the bar
										// already on screen.
										info.setStatus(state);
										Message msg = new Message();
										msg.obj = info;
										msg.what = 20000;
										mHandler.sendMessage(msg);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same update as ProgressReceiver, but without the mActive check, so download results
			// are applied even while the fragment is stopped.
			if ("com.letv.downloadresult".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state != -1) {
					String reserve2 = intent.getStringExtra("reserve2");
					if (reserve2 != null) {
						long appid = Long.parseLong(reserve2);
						if (appid != 0 && mAdapter != null && mAdapter.getCount() > 0) {
							for (int i = 0; i < mAdapter.getCount(); i++) {
								Object item = mAdapter.getItem(i);
								if (item instanceof AppInfoModel) {
									AppInfoModel info = (AppInfoModel) item;
									if (appid == info.getAppId()) {
										long filesize = intent.getLongExtra("filesize", -1);
										long cursize = intent.getLongExtra("cursize", -1);
										if (-1 != filesize) {
											info.setFileSize((int) filesize);
										}
										if (-1 != cursize) {
											info.setProgress((int) cursize);
										}
										info.setStatus(state);
										Message msg = new Message();
										msg.obj = info;
										msg.what = 20000;
										mHandler.sendMessage(msg);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Set back to -1 by every GridAdapter constructor.
	 */
	public int tempSelectedPos = -1;

}
