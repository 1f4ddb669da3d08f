/*
 * Shows a paged grid of apps for one recommendation section and keeps each item's download
 * progress bar current. showData resets to page 1 and calls loadData, which fills static request
 * parameters according to the model's type and issues the request with this fragment as callback.
 * onSuccess then marks each app with any matching local download's state and installs a grid
 * adapter. Two broadcast receivers, registered in onCreate and unregistered in onDestroy, write
 * download status into the shown models. They post message 20000 to a handler that updates the
 * matching progress bar. Clicking an item fetches its details and opens DetailActivity.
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
import com.letv.tvos.appstore.config.P_GETDEVICEAPPS;
import com.letv.tvos.appstore.config.P_GETNEWESTAPP;
import com.letv.tvos.appstore.config.P_GETRANKINGAPP;
import com.letv.tvos.appstore.download.DownloadInfo;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.FirstRecommendModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.HandlingEquipmentUtil;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RecommendFragment2 extends BaseFragment implements
		ApiTask.OnApiResult {

	private DownReceiver downReceiver;
	private ProgressReceiver progressReceiver;
	public final static int TYPE_NEW = 0;
	public final static int TYPE_SUBJECT = 1;
	public final static int TYPE_TRANKING = 2;
	public final static int TYPE_DEVICE = 3;
	GridPagerView pagerView;
	public GridAppsAdapter adapter;
	/**
	 * True while a load was triggered by paging; onSuccess uses it to choose between first-load
	 * setup and a page swap.
	 */
	boolean isChangePage;
	boolean mIsNextPage;
	String order;
	public boolean isRank;
	FirstRecommendModel mModel;
	/**
	 * One-based page number sent with each request; paging moves it up or down by one.
	 */
	int pageIndex = 1;
	Dialog loadingDialog;
	OnItemClickListener onItemClickListener;
	ArrayList<AppInfoModel> modelList;
	OnLoadDataListener onLoadDataListener;
	int categoryId = -1;
	private int whiteColor;
	private int grayColor;
	/**
	 * Passed to the first adapter install only, then cleared, so later loads do not grab focus.
	 */
	boolean isSetFocus = true;
	private boolean mActive;

	/**
	 * The handler keeps only a weak reference, so a pending progress message does not hold the
	 * fragment in memory.
	 */
	private Handler mHandler = new MyHandler(this);

	private static class MyHandler extends Handler {
		private final WeakReference<RecommendFragment2> mFrag;

		public MyHandler(RecommendFragment2 frag) {
			mFrag = new WeakReference<RecommendFragment2>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			RecommendFragment2 frag = mFrag.get();
			// Messages are ignored once the fragment is gone or detached.
			if (frag != null && !frag.isDetached()) {
				switch (msg.what) {
				case 20000:
					AppInfoModel model = (AppInfoModel) msg.obj;
					// Progress bars are tagged with the app id and searched only in the current
					// page's grid, so apps on other pages, or not laid out, yield null and are
					// skipped.
					ProgressBar progressBar = (ProgressBar) frag.pagerView.getCurrentGridView().findViewWithTag(model.getAppId());
					if (progressBar != null) {
						// Statuses 1 to 3 show the bar with size and progress; any other status
						// hides it.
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
				}
				super.handleMessage(msg);
			}
		}
	}

	public interface OnLoadDataListener {
		public void onLoadDataed(int total);
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int index, Object obj);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downReceiver = new DownReceiver();
		// Registered against the activity here and unregistered in onDestroy; the two must stay
		// paired.
		getActivity().registerReceiver(downReceiver,
				new IntentFilter("com.letv.downloadresult"));
		progressReceiver = new ProgressReceiver();
		getActivity().registerReceiver(progressReceiver,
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
		super.onStart();
		// Only ProgressReceiver checks this flag; DownReceiver keeps updating models while
		// stopped.
		mActive = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		mActive = false;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Sets the static detail parameters (id as a decimal string, name URL-encoded as UTF-8) before
	 * the request. If encoding throws, the name parameter keeps its previous value.
	 */
	private void doDetail(AppInfoModel appInfo) {
		P_GETAPPDETAIL.AppId.setValue(new StringBuilder(String.valueOf(appInfo
				.getAppId())).toString());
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
				AppInfoModel appInfo = (AppInfoModel) result;
				Intent intent = new Intent(getActivity(),
						DetailActivity.class);
				intent.putExtra("model", appInfo);
				// Started through the activity, so the activity's onActivityResult receives
				// request code 97.
				getActivity().startActivityForResult(intent,
						97);
			}

			@Override
			public void onError(NetConfig.NetAction action, int status) {
				loadingDialog.dismiss();
				// Only status -1 shows a toast; other errors just close the dialog.
				if (status == -1) {
					Alert.get(getActivity()).shortToast(
							getString(R.string.error_404));
				}
			}
		});
	}

	@Override
	protected void initView() {
		pagerView = (GridPagerView) getView().findViewById(
				R.id.view_gridpager);
		pagerView
				.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {
					// A page turn closes any open loading dialog, steps pageIndex (page 3 forward
					// gives 4, back gives 2) and reloads; the result comes back through onSuccess
					// with isChangePage set.
					@Override
					public boolean onPageChangePre(boolean isNextPage) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						isChangePage = true;
						mIsNextPage = isNextPage;

						pageIndex = isNextPage ? (pageIndex + 1)
								: (pageIndex - 1);
						loadData();
						return false;
					}
				});

		pagerView.setOnItemClickListener(new GridPagerView.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int index, Object item) {
				doDetail(modelList.get(index));
			}
		});
		pagerView.floatView = getActivity().findViewById(
				R.id.view_global_float);
		grayColor = getResources().getColor(R.color.gray);
		whiteColor = getResources().getColor(R.color.white);
		pagerView.setmOnItemFloatChanged(new onItemFloatChanged());
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_appslist;
	}

	/**
	 * Starts over at page 1 in first-load mode, with category 0 used for the focus id and rank
	 * requests.
	 */
	public void showData(FirstRecommendModel model) {
		mModel = model;
		pageIndex = 1;
		isChangePage = false;
		categoryId = 0;
		loadData();
	}

	public void showData(FirstRecommendModel model, int categoryId) {
		mModel = model;
		pageIndex = 1;
		isChangePage = false;
		this.categoryId = categoryId;
		loadData();
	}

	/**
	 * Parameters go into static fields read by the Api call, so they must be set before each
	 * request. Page size is 12, except NEW page 9 asks for 4. For example, eight pages of 12 plus
	 * 4 gives 100 apps. A type other than DEVICE, RANK or NEW closes the dialog and sends nothing,
	 * so no callback follows.
	 */
	private void loadData() {
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		if ("DEVICE".equals(mModel.getType())) {
			P_GETDEVICEAPPS.Page.setValue(new StringBuilder(String
					.valueOf(pageIndex)).toString());
			P_GETDEVICEAPPS.PageSize.setValue("12");
			P_GETDEVICEAPPS.DeviceId.setValue("1");
			Api.getdeviceId(activity, this);
		} else if ("RANK".equals(mModel.getType())) {
			P_GETRANKINGAPP.CategoryId.setValue(new StringBuilder(String
					.valueOf(this.categoryId)).toString());
			P_GETRANKINGAPP.Page.setValue(new StringBuilder(String
					.valueOf(pageIndex)).toString());
			P_GETRANKINGAPP.PageSize.setValue("12");
			Api.getRankingApp(activity, this);
		} else if ("NEW".equals(mModel.getType())) {
			P_GETNEWESTAPP.Page.setValue(new StringBuilder(String
					.valueOf(pageIndex)).toString());
			int pageSize = 12;
			if (pageIndex == 9) {
				pageSize = 4;
			}
			P_GETNEWESTAPP.PageSize.setValue(String.valueOf(pageSize));
			Api.getNewestApp(getActivity(), this);
		}else{
			loadingDialog.dismiss();
		}

	}

	public void setOnLoadDataListsnere(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object result) {
		loadingDialog.dismiss();
		// A response can arrive before initView has set pagerView, so it is created on demand
		// here.
		if (pagerView == null) {
			initView();
		}
		Response response = (Response) result;
		modelList = (ArrayList<AppInfoModel>) response.getObject();
		ArrayList<DownloadInfo> downloads = DownloadManager.getAll();
		// Each app takes state, size and progress from the first download whose reserve2 equals
		// its id as a decimal string, ignoring case. For example, app 1234 matches reserve2
		// "1234".
		if (downloads != null && modelList != null) {
			for (AppInfoModel model : modelList) {
				for (DownloadInfo downloadinfo : downloads) {
					if (downloadinfo.getReserve2() != null
							&& downloadinfo.getReserve2().equalsIgnoreCase(
									new StringBuilder(String.valueOf(model
											.getAppId())).toString())) {
						model.setStatus(downloadinfo.getState());
						model.setFileSize((int) downloadinfo.getFileSize());
						model.setProgress((int) downloadinfo.getCurSize());
						break;
					}
				}
			}
		}
		// A first load builds a new adapter with the server total, hides the grid if the page is
		// empty and reports the total upward. A page turn only swaps the adapter in the travel
		// direction, keeping the rank flag on page 1 only.
		if (!isChangePage) {
			pagerView.setDefaultNextUpFocusId(categoryId);
			adapter = new GridAppsAdapter(getActivity(), modelList, isRank);
			pagerView.setAdapter(adapter, response.getTotal(), isSetFocus);
			isSetFocus = false;
			if (modelList.size() == 0) {
				pagerView.setVisibility(View.GONE);
			}
			if (onLoadDataListener != null) {
				onLoadDataListener.onLoadDataed(response.getTotal());
			}
		} else {
			pagerView.setAdapter(new GridAppsAdapter(getActivity(), modelList,
					pageIndex == 1 ? isRank : false), mIsNextPage);
		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		// Any error shows the same toast and installs an empty adapter with total 0, so listeners
		// always receive a count.
		UIUtils.showToast(activity,
				getResources().getString(R.string.error_404));
		loadingDialog.dismiss();
		if (pagerView == null) {
			initView();
		}
		pagerView.setDefaultNextUpFocusId(categoryId);
		pagerView.setAdapter(
				new GridAppsAdapter(getActivity(), new ArrayList<AppInfoModel>()), 0);
		if (onLoadDataListener != null) {
			onLoadDataListener.onLoadDataed(0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paging state is kept by the pager view itself and restored in onViewStateRestored.
		pagerView.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		pagerView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gc();
	}

	private void gc() {
		// Receivers check modelList for null and stop updating once the view is destroyed.
		modelList = null;
	}

	class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// reserve2 must parse as a non-zero long, or the broadcast is ignored. Every model
			// with that id is updated, and a size or progress of -1 means "not sent" and leaves
			// the old value. Sizes are narrowed to int.
			if ("com.letv.downloadresult".equals(action)) {
				// 获取下载完成的状态
				int state = intent.getIntExtra("state", -1);
				if (state != -1) {
					// 获取下载资源的appid
					String reserve2 = intent.getStringExtra("reserve2");
					if (reserve2 != null) {
						long appid;
						try {
							appid = Long.parseLong(reserve2);
						} catch (NumberFormatException e) {
							return;
						}
						if (appid != 0) {// 数据库中的appid
							if (null != modelList && modelList.size() > 0) {
								for (AppInfoModel info : modelList) {
									if (appid == info.getAppId()) {
										// 获取下载资源的filesize
										long filesize = intent.getLongExtra(
												"filesize", -1);
										// 获取下载资源的cursize
										long cursize = intent.getLongExtra(
												"cursize", -1);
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

	class onItemFloatChanged implements GridPagerView.OnItemFloatChanged {
		@Override
		public void onChangedPre(View itemView, int position) {
			// Positions past the loaded list, such as empty cells on a short last page, are
			// skipped here; onChanged has no such check.
			if (position < modelList.size()) {
				GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) itemView
						.getTag();
				AppInfoModel model = modelList.get(position);
				HandlingEquipmentModel handlingEquipmentModel = model
						.getDefaultHandlingEquipmentModel();
				if (handlingEquipmentModel != null) {
					ImageView imgView = holder.imgDevice;
					if (imgView != null) {
						// The true variant of the device icon is used here and the false one in
						// onChanged; -1 means no icon, leaving the image as it was.
						int resId = HandlingEquipmentUtil.getDeviceIcon(
								handlingEquipmentModel.getKey(), true);
						if (resId != -1)
							imgView.setImageResource(resId);
					}
				}

				TextView tvText = holder.tvAppName;
				if (tvText != null) {
					// This state gets gray text cut with an ellipsis, while onChanged uses white
					// scrolling marquee text.
					tvText.setTextColor(grayColor);
					tvText.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		}

		@Override
		public void onChanged(View itemView, int position) {
			GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) itemView.getTag();
			AppInfoModel model = modelList.get(position);
			HandlingEquipmentModel handlingEquipmentModel = model.getDefaultHandlingEquipmentModel();
			if (handlingEquipmentModel != null) {
				ImageView imgView = holder.imgDevice;
				if (imgView != null) {
					int resId = HandlingEquipmentUtil.getDeviceIcon(handlingEquipmentModel.getKey(), false);
					if (resId != -1)
						holder.imgDevice.setImageResource(resId);
				}
			}
			TextView tvText = holder.tvAppName;
			if (tvText != null) {
				tvText.setTextColor(whiteColor);
				tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			}
		}
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Progress broadcasts are dropped between onStop and onStart; unlike DownReceiver,
			// only the first matching model is updated.
			if (!mActive)
				return;

			if ("com.letv.downloadprocess".equals(intent.getAction())) {
				// 获取下载完成的状态
				int state = intent.getIntExtra("state", -1);
				if (state != -1) {
					// 获取下载资源的appid
					String reserve2 = intent.getStringExtra("reserve2");
					if (reserve2 != null) {
						long appid;
						try {
							appid = Long.parseLong(reserve2);
						} catch (NumberFormatException e) {
							return;
						}
						if (appid != 0) {// 数据库中的appid
							if (null != modelList && modelList.size() > 0) {
								for (AppInfoModel info : modelList) {
									if (appid == info.getAppId()) {
										// 获取下载资源的filesize
										long filesize = intent.getLongExtra(
												"filesize", -1);
										// 获取下载资源的cursize
										long cursize = intent.getLongExtra(
												"cursize", -1);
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
		}
	}
}
