/*
 * Shows one category's apps as a paged grid, requesting twelve apps per page, and keeps each app's
 * download progress bar in step with download broadcasts. showData resets or moves pageIndex and
 * calls loadData. loadData fills the static parameters of either the category-recommend request or
 * the plain category request and calls the API with this fragment as callback. onSuccess merges
 * DownloadManager state into the returned models and installs a new GridAppsAdapter on the
 * GridPagerView. Two receivers, registered in onCreate and removed in onDestroy, update matching
 * models and post a message that MyHandler turns into a progress-bar update. Clicking an item
 * fetches the app's details before DetailActivity opens.
 */
package com.letv.tvos.appstore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.GridAppsAdapter;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_GETCATEGORYAPP;
import com.letv.tvos.appstore.config.P_GETCATEGORYRECOMMENDAPP;
import com.letv.tvos.appstore.download.DownloadInfo;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.CategoryModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.HandlingEquipmentUtil;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressWarnings("boxing")
public class GridAppsListFragment extends BaseFragment implements ApiTask.OnApiResult {

	static final String TAG = "GridAppsListFragment";

	GridPagerView pagerView;
	public GridAppsAdapter adapter;
	int categoryId;
	public String order;
	ArrayList<AppInfoModel> modelList;
	Dialog loadingDialog;
	/**
	 * isChangePage is true while the current request is a page flip, and isNextPage gives its
	 * direction. onSuccess and onError read both flags to decide what to do.
	 */
	boolean isChangePage, isNextPage;
	CategoryModel mModel;
	Handler mHandler = new MyHandler(this);

	/**
	 * Holds the fragment through a weak reference, so messages waiting in the queue do not keep a
	 * discarded fragment in memory.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<GridAppsListFragment> mFrag;

		public MyHandler(GridAppsListFragment fragment) {
			mFrag = new WeakReference<GridAppsListFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {

			GridAppsListFragment frag = mFrag.get();
			// Messages that arrive after the fragment has been collected or detached are dropped.
			if (frag == null || frag.isDetached()) {
				return;
			}

			switch (msg.what) {
			case 20000:
				AppInfoModel model = (AppInfoModel) msg.obj;
				// The progress bar is found by a tag equal to the app id, and only inside the grid
				// page now shown, so apps on other pages are skipped.
				ProgressBar pb = (ProgressBar) frag.pagerView
						.getCurrentGridView().findViewWithTag(model.getAppId());
				if (null != pb) {
					// Status 1, 2 or 3 shows the bar, with the maximum set to the file size and
					// the progress set to the bytes done. Any other status hides the bar.
					switch (model.getStatus()) {
					case 1:
					case 2:
					case 3:
						pb.setVisibility(View.VISIBLE);
						pb.setMax(model.getFileSize());
						pb.setProgress(model.getProgress());
						break;
					default:
						pb.setVisibility(View.GONE);
					}
				}
				break;
			}

			super.handleMessage(msg);
		}
	}

	private DownReceiver downReceiver;
	private ProgressReceiver progressReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downReceiver = new DownReceiver();
		// Both receivers are registered here and unregistered in onDestroy, so they stay active
		// for the whole fragment lifetime.
		getActivity()
				.registerReceiver(downReceiver,
						new IntentFilter("com.letv.downloadresult"));
		progressReceiver = new ProgressReceiver();
		getActivity()
				.registerReceiver(progressReceiver,
						new IntentFilter("com.letv.downloadprocess"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(downReceiver);
		getActivity().unregisterReceiver(progressReceiver);
	}

	@Override
	public void onStart() {
		Log.e(TAG, "onStart");
		super.onStart();
		// mActive gates ProgressReceiver, so progress broadcasts are ignored between onStop and
		// onStart. DownReceiver does not check this flag.
		mActive = true;
	}

	@Override
	public void onStop() {
		Log.e(TAG, "onStop");
		super.onStop();
		mActive = false;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.e(TAG, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		Log.e(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public interface OnItemClickListener {
		public void onItemClick(View itemView, int position, Object obj);
	}

	OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void notifyDataChange() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initView() {
		pagerView = (GridPagerView) getView()
				.findViewById(R.id.view_gridpager);
		pagerView.recyledImgId = R.id.imageview_icon;
		pagerView
				.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {

					@Override
					public boolean onPageChangePre(boolean isNextPage) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						showData(true, isNextPage);
						return false;
					}
				});

		final int colorGray = getResources().getColor(R.color.gray);
		final int colorWhite = getResources().getColor(R.color.white);

		pagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {

			@Override
			public void onChangedPre(View itemView, int position) {
				// onChangedPre and onChanged give an item opposite styles. This method sets gray
				// text with an end ellipsis and uses the getDeviceIcon variant for true, while
				// onChanged sets white marquee text and uses the variant for false. A returned -1
				// leaves the device image unchanged, and positions past the list end are ignored
				// here.
				if (null == modelList || modelList.size() == 0
						|| position > modelList.size() - 1) {
					return;
				}
				GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) itemView.getTag();
				AppInfoModel model = modelList.get(position);
				HandlingEquipmentModel defaultEquipment = model
						.getDefaultHandlingEquipmentModel();

				if (defaultEquipment != null) {
					ImageView imgDevice = holder.imgDevice;
					if (imgDevice != null) {
						int deviceIcon = HandlingEquipmentUtil.getDeviceIcon(
								defaultEquipment.getKey(), true);
						if (deviceIcon != -1) {
							imgDevice.setImageResource(deviceIcon);
						}
					}
				}

				TextView tvAppName = holder.tvAppName;
				if (tvAppName != null) {
					tvAppName.setTextColor(colorGray);
					tvAppName.setEllipsize(TextUtils.TruncateAt.END);
				}

			}

			@Override
			public void onChanged(View itemView, int position) {
				pagerView.getSelectedItemPosition();
				GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) itemView.getTag();
				AppInfoModel model = modelList.get(position);
				HandlingEquipmentModel defaultEquipment = model
						.getDefaultHandlingEquipmentModel();

				if (defaultEquipment != null) {
					ImageView imgDevice = holder.imgDevice;
					if (imgDevice != null) {
						int deviceIcon = HandlingEquipmentUtil.getDeviceIcon(
								defaultEquipment.getKey(), false);
						if (deviceIcon != -1) {
							holder.imgDevice.setImageResource(deviceIcon);
						}
					}
				}

				TextView tvAppName = holder.tvAppName;
				if (tvAppName != null) {
					tvAppName.setTextColor(colorWhite);
					tvAppName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}

			}
		});
		pagerView.floatView = getActivity().findViewById(R.id.view_global_float);

		pagerView.setOnItemClickListener(new GridPagerView.OnItemClickListener() {

			@Override
			public void onItemClick(View itemView, int position, Object item) {
				// The position indexes modelList directly, and modelList holds only the page
				// loaded last.
				doDetail(modelList.get(position));
			}

		});

		// The arguments written by newInstance supply the category and sort order for the first
		// load.
		Bundle bundle = getArguments();
		if (null != bundle) {
			order = bundle.getString("order");
			mModel = (CategoryModel) bundle
					.getSerializable("model");

			showData(mModel, order, false);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_appslist;
	}

	public int mNextFocuUpId;

	/**
	 * The focus id is stored straight on the instance, while the model and order go through the
	 * arguments and are read back in initView.
	 */
	public static GridAppsListFragment newInstance(CategoryModel model,
			String order, int nextFocuUpId) {
		GridAppsListFragment fragment = new GridAppsListFragment();
		fragment.mNextFocuUpId = nextFocuUpId;

		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		bundle.putString("order", order);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Pages are counted from 1, and every new category or order starts again at 1.
	 */
	int pageIndex = 1;

	/**
	 * If this is called before initView has found the pager, only the fields are stored. The first
	 * load then happens in initView.
	 */
	public void showData(CategoryModel mModel, String order,
			boolean isDefaultSelection) {
		isChangePage = false;
		isNextPage = false;
		this.categoryId = mModel.getId();
		this.mModel = mModel;
		this.order = order;
		this.pageIndex = 1;
		if (pagerView != null) {
			pagerView.setDefaultNextUpFocusId(categoryId);
			loadingDialog = UIUtils.showLoadingDialog(getActivity());
			loadData();
		}
	}

	public void setDefaultNextFocusDownId(int nextFocusDownId) {
		pagerView.setDefaultNextDownFocusId(nextFocusDownId);
	}

	/**
	 * This overload uses the caller's dialog and does not replace mModel. loadData reads mModel's
	 * name, so mModel must already be set.
	 */
	public void showData(int categoryId, String order, Dialog loadingDialog) {
		isChangePage = false;
		isNextPage = false;
		this.categoryId = categoryId;
		this.order = order;
		this.pageIndex = 1;
		this.isChangePage = false;
		this.loadingDialog = loadingDialog;
		loadData();
	}

	/**
	 * Moves exactly one page: from page 3, next gives 4 and previous gives 2. onError reverses the
	 * step if the request fails.
	 */
	public void showData(boolean isChangePage, boolean isNextPage) {
		this.isChangePage = isChangePage;
		this.isNextPage = isNextPage;
		if(isNextPage){
			pageIndex++;
		}else {
			pageIndex--;
		}
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		loadData();
	}

	private void loadData() {
		// A category whose name equals this fixed string uses the recommend request, and every
		// other category uses the plain category request. The parameters are static fields, so
		// they must be set just before the matching Api call.
		if (mModel.getName().equals("推荐")) {
			P_GETCATEGORYRECOMMENDAPP.CategoryId.setValue(categoryId + "");
			P_GETCATEGORYRECOMMENDAPP.Page.setValue(pageIndex + "");
			P_GETCATEGORYRECOMMENDAPP.PageSize.setValue("12");
			P_GETCATEGORYRECOMMENDAPP.OrderPyItem.setValue(order);
			Api.getCategoryRecommendApp(getActivity(), this);
		} else {
			P_GETCATEGORYAPP.CategoryId.setValue(categoryId + "");
			P_GETCATEGORYAPP.Page.setValue(pageIndex + "");
			P_GETCATEGORYAPP.PageSize.setValue("12");
			P_GETCATEGORYAPP.OrderPyItem.setValue(order);

			Api.getCategoryApp(getActivity(), this);
		}
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object result) {

		loadingDialog.dismiss();
		// If a result arrives before the view was set up, initView is run here so the pager
		// exists.
		if (pagerView == null) {
			initView();
		}
		Response response = (Response) result;
		modelList = (ArrayList<AppInfoModel>) response.getObject();
		// For each returned app, the first download record whose reserve2 text matches the app id
		// (ignoring case) copies its state, size and progress into the model. This lets bars
		// appear at once. The long sizes are cast to int.
		ArrayList<DownloadInfo> all = DownloadManager.getAll();
		if (all != null && modelList != null) {
			for (AppInfoModel appinfo : modelList) {
				for (DownloadInfo downloadinfo : all) {
					if (downloadinfo.getReserve2() != null
							&& downloadinfo.getReserve2().equalsIgnoreCase(
									appinfo.getAppId() + "")) {
						appinfo.setStatus(downloadinfo.getState());
						appinfo.setFileSize((int) downloadinfo.getFileSize());
						appinfo.setProgress((int) downloadinfo.getCurSize());
						break;
					}
				}
			}
		}
		// A fresh load passes the server's total to the pager and to the load listener. A page
		// flip passes only the direction.
		if (!isChangePage) {
			adapter = new GridAppsAdapter(getActivity(), modelList);
			pagerView.setVisibility(View.VISIBLE);

			pagerView.setAdapter(adapter, response.getTotal(), false);
			if (onLoadDataListener != null) {
				onLoadDataListener.onLoadDataComlate(response.getTotal());
			}

		} else {
			adapter = new GridAppsAdapter(getActivity(), modelList);
			pagerView.setAdapter(adapter, isNextPage);
		}

	}

	OnLoadDataListener onLoadDataListener;

	public interface OnLoadDataListener {
		public void onLoadDataComlate(int total);
	}

	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		// On failure the dialog closes, and a page flip's change to pageIndex is undone.
		loadingDialog.dismiss();
		if (isChangePage) {
			if (isNextPage) {
				pageIndex--;
			} else {
				pageIndex++;
			}
		}
	}

	private void doDetail(AppInfoModel appInfo) {
		// The app name is URL-encoded as UTF-8. If encoding throws, the exception is printed, the
		// name parameter keeps its earlier value and the request still runs.
		P_GETAPPDETAIL.AppId.setValue(appInfo.getAppId() + "");
		try {
			P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(
					appInfo.getName(), "utf8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		Api.getAppDetail(getActivity(), new ApiTask.OnApiResult() {

			@Override
			public void onSuccess(NetConfig.NetAction action, Object result) {
				loadingDialog.dismiss();
				if (result instanceof AppInfoModel) {
					DetailActivity.intentDetail(getActivity(),
							(AppInfoModel) result);
				}
			}

			@Override
			public void onError(NetConfig.NetAction action, int status) {
				loadingDialog.dismiss();
				// Only status -1 shows a not-found toast. Any other error just closes the dialog.
				if (status == -1) {
					Alert.get(getActivity()).shortToast(
							getString(R.string.error_404));
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pager saves its own state together with the fragment and restores it in
		// onViewStateRestored.
		pagerView.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		pagerView.onRestoreInstanceState(savedInstanceState);
	}

	class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.letv.downloadresult".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state == -1) {
					return;
				}
				String reserves = intent.getStringExtra("reserve2");
				if (reserves == null) {
					return;
				}
				// The app id travels as text. A non-numeric value throws NumberFormatException,
				// and 0 matches no app.
				long reserve2 = Long.parseLong(reserves);
				// This loop has no break, so every model with this id is updated.
				if (reserve2 != 0 && modelList != null && modelList.size() > 0) {
					for (AppInfoModel info : modelList) {
						if (reserve2 == info.getAppId()) {
							long filesize = intent.getLongExtra("filesize", -1);
							long cursize = intent.getLongExtra("cursize", -1);
							// A value of -1 marks a missing extra and leaves the old size or
							// progress in place, while the state is always replaced.
							if (-1 != filesize) {
								info.setFileSize((int) filesize);
							}
							if (-1 != cursize) {
								info.setProgress((int) cursize);
							}
							info.setStatus(state);
							// The view update is posted through mHandler rather than done here.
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

	private boolean mActive;

	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!mActive) {
				return;
			}
			if ("com.letv.downloadprocess".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state == -1) {
					return;
				}
				String reserves = intent.getStringExtra("reserve2");
				if (reserves == null) {
					return;
				}
				long reserve2 = Long.parseLong(reserves);
				if (reserve2 != 0 && modelList != null && modelList.size() > 0) {

					// only the first matching app is updated
					for (AppInfoModel info : modelList) {
						if (reserve2 == info.getAppId()) {
							// Sizes are cast from long to int, as in onSuccess, before MyHandler
							// sets them as the bar's maximum and progress.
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
							break;

						}
					}

				}

			}

		}

	}
}
