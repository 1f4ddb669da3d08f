/*
 * Shows the installed apps as a paged grid of 12 per page and marks the ones with a newer version.
 * Apps with an update sort first, and each group is ordered by lowercase name. initView sets up
 * the views and posts message 30000 to the handler, which calls showData. showData loads the apps,
 * matches them against the update list held by TvStoreApplication, sorts them and binds page 0.
 * Download broadcasts write progress into the shared models and post message 20000, which redraws
 * the matching progress bar. Uninstall broadcasts, page changes and install refreshes all edit
 * allModelList and pageIndex, then re-slice the current page through getAppInfoList.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.download.DownloadInfoDao;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.model.UpdateEnum;
import com.letv.tvos.appstore.util.LauncherBadgeUtil;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;
import com.letv.tvos.appstore.widget.EmptyView;
import com.letv.tvos.appstore.widget.GridPagerView;
import com.telledex.sdk.statistics.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ManagerAppsFragment extends BaseFragment implements ApiTask.OnApiResult {
	AppInfoAdapter adapter;
	private Dialog dialog;
	private static final String NEXTUPID = "NEXTUPID";
	/**
	 * Full sorted list of installed apps; every page adapter holds a slice copied from it. Set to
	 * null in onDestroyView.
	 */
	ArrayList<AppInfoModel> allModelList;
	/**
	 * Update entries, matched to apps by package name; replaced by the application's update model
	 * or by a network response.
	 */
	private ArrayList<AppUpdateModel> updates;

	Button btnUpdateAll;
	View mDataView, floatView;
	EmptyView mEmptyView;

	private DownReceiver downReceiver;
	private ProgressReceiver progressReceiver;
	/**
	 * Time of the last accepted update-all click, used for an 800 ms debounce.
	 */
	private long curTime;
	private static final int PAGESIZE = 12;
	/**
	 * Zero-based index of the page currently bound; PAGESIZE * pageIndex is the first list index
	 * shown.
	 */
	int pageIndex;
	int mPageCount;
	ManagerActivity parent;

	GridPagerView pagerView;
	private int grayColor, whiteColor;

	ManagerAppsDialogFragment frag;
	/**
	 * True between onStart and onStop; ProgressReceiver ignores broadcasts while it is false.
	 */
	private boolean mActive;
	/**
	 * Grid position to reselect after a rebind; bindData restores it when setPos is -1 and
	 * isSetBtn is set.
	 */
	int oldPos;
	/**
	 * Handler that runs the initial load (30000) and progress-bar updates (20000) posted by the
	 * receivers.
	 */
	private Handler mHandler = new MyHandler(this);
	UnInstallReciver unInstallReciver = null;
	IntentFilter filter = null;
	/**
	 * Lets showNoInstall request focus on the empty view only the first time it runs.
	 */
	boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downReceiver = new DownReceiver();
		// Both download receivers live from onCreate to onDestroy, longer than the view, so their
		// handlers null-check allModelList, which gc clears.
		getActivity().registerReceiver(downReceiver, new IntentFilter("com.letv.downloadresult"));
		progressReceiver = new ProgressReceiver();
		getActivity().registerReceiver(progressReceiver, new IntentFilter("com.letv.downloadprocess"));
	}

	@Override
	public void onStart() { 
		super.onStart(); 
		mActive = true;
	}

	/**
	 * Drops an uninstalled app from the list, the download database and the application's update
	 * list, then refreshes the launcher badges.
	 */
	class UnInstallReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String dataString = intent.getDataString();
				// Gets the raw "package:<name>" string because removeAppInfo compares against that
				// prefixed form; the prefix is stripped only afterwards for the database and the
				// update list.
				removeAppInfo(dataString);
				if (dataString != null && dataString.contains("package:")) {
					dataString = dataString.substring(dataString.indexOf(":") + 1);
				}
				// 更新数据库
				DownloadInfoDao dao = DownloadInfoDao.getInstance(getActivity());
				String packageName = dataString;
				if (packageName != null && dao != null) {
					dao.delete(packageName);
				}
				if (TvStoreApplication.tvStoreApplication != null && TvStoreApplication.tvStoreApplication.needUpdateAppsModel != null) {
					TvStoreApplication.tvStoreApplication.needUpdateAppsModel.removeUpdatedAppFromList(dataString);
				}
				LauncherBadgeUtil.updateAppUpdateBadgeCount();
				LauncherBadgeUtil.updateUIWhenAppNeedUpdate();
			}
		}
	}

	// 注册一个接收卸载广播
	@Override
	protected void initView() {

		// Registered for each created view and unregistered in onDestroyView, so it pairs with the
		// view lifecycle rather than onCreate/onDestroy.
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		unInstallReciver = new UnInstallReciver();
		getActivity().registerReceiver(unInstallReciver, filter);

		mDataView = contentView.findViewById(R.id.view_data);
		mEmptyView = (EmptyView) contentView.findViewById(R.id.view_empty);
		updates = new ArrayList<AppUpdateModel>();
		btnUpdateAll = (Button) contentView.findViewById(R.id.button_update);
		btnUpdateAll.setOnClickListener(new updateAllClickListener());
		pagerView = (GridPagerView) contentView.findViewById(R.id.view_pagerview);
		pagerView.setOnPageChangePreListener(new pageViewChangeListener());
		floatView = getActivity().findViewById(R.id.view_global_float);
		pagerView.floatView = floatView;
		grayColor = getResources().getColor(R.color.gray);
		whiteColor = getResources().getColor(R.color.white);
		pagerView.setmOnItemFloatChanged(new onItemFloatChanged());
		pagerView.setOnItemClickListener(new onItemClickListener());
		if (getArguments() != null && getArguments().containsKey(NEXTUPID)) {
			// The argument is stored with putInt, so toString then parseInt recovers the same id.
			int nextUpFocusId = Integer.parseInt(getArguments().get(NEXTUPID).toString());
			pagerView.setDefaultNextUpFocusId(nextUpFocusId);
			btnUpdateAll.setNextFocusUpId(nextUpFocusId);
			mEmptyView.setDefaultOrientationFocus(KeyEvent.KEYCODE_DPAD_UP, nextUpFocusId);
		}
		// Runs after the argument branch, so the pager's up target ends up as the update-all
		// button; the argument id still applies to the button and the empty view.
		pagerView.setDefaultNextUpFocusId(R.id.button_update);
		allModelList = new ArrayList<AppInfoModel>();

		// Loading goes through the handler, so showData runs in a later message after initView has
		// returned.
		Message msg = new Message();
		msg.what = 30000;
		mHandler.sendMessage(msg);
		parent = (ManagerActivity) getActivity();
		// Posted so the float view is registered once the button is attached; the key listener
		// consumes left and right presses on the button.
		btnUpdateAll.post(new Runnable() {
			@Override
			public void run() {
				UIUtils.registerGlobalFloatView(getActivity(), btnUpdateAll, floatView, FeatureSetting.isUseAnimation(getActivity()), new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
								return true;
							}
						}
						return false;
					}
				});
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_manage;
	}

	/**
	 * Factory that stores the focus id read back in initView under NEXTUPID.
	 */
	public static ManagerAppsFragment newInstance(int nextUpFocusId) {
		ManagerAppsFragment fragment = new ManagerAppsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(NEXTUPID, nextUpFocusId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Apps whose update state is doing_update, update or update_success come before all others;
	 * within each group, names compare in lowercase. For example, "Zoo" with an update sorts
	 * before "app" without one, and "app" before "Bar" when neither has one.
	 */
	private void sort() {
		if (allModelList.size() > 1) {
			Collections.sort(allModelList, new Comparator<AppInfoModel>() {
				@Override
				public int compare(AppInfoModel lhs, AppInfoModel rhs) {
					boolean isFirstUpdata = false;
					boolean isSecondUpdata = false;
					if (lhs.getUpdate() == UpdateEnum.doing_update.ordinal() || lhs.getUpdate() == UpdateEnum.update.ordinal() || lhs.getUpdate() == UpdateEnum.update_success.ordinal())
						isFirstUpdata = true;
					if (rhs.getUpdate() == UpdateEnum.doing_update.ordinal() || rhs.getUpdate() == UpdateEnum.update.ordinal() || rhs.getUpdate() == UpdateEnum.update_success.ordinal())
						isSecondUpdata = true;
					if ((isFirstUpdata && isSecondUpdata) || (!isFirstUpdata && !isSecondUpdata)) {
						return lhs.getName().toLowerCase(Locale.getDefault()).compareTo(rhs.getName().toLowerCase(Locale.getDefault()));
					}
					return isFirstUpdata ? -1 : 1;
				}
			});
		}
	}

	private boolean isNeedUpdate(AppInfoModel appInfoModel) {
		boolean isNeed = false;
		if (updates != null && updates.size() > 0) {
			for (AppUpdateModel model : updates) {
				if (model.getPackageName().equalsIgnoreCase(appInfoModel.getPackageName())) {
					isNeed = true;
					break;
				}
			}
		}
		return isNeed;
	}

	/**
	 * Copies page pageIndex out of allModelList. For example, with 25 apps and page 2, begin is 24
	 * and end 35 is clamped to 24, giving one item; an empty list is returned as the same
	 * instance.
	 */
	private ArrayList<AppInfoModel> getAppInfoList(int pageIndex) {
		ArrayList<AppInfoModel> newAppInfoList;
		if (allModelList == null || allModelList.size() == 0) {
			newAppInfoList = allModelList == null ? new ArrayList<AppInfoModel>() : allModelList;
		} else {
			newAppInfoList = new ArrayList<AppInfoModel>();
			int beginIndex = PAGESIZE * pageIndex;
			if (beginIndex < 0) {
				beginIndex = 0;
			}
			int endIndex = PAGESIZE * (pageIndex + 1) - 1;
			if (endIndex > allModelList.size() - 1) {
				endIndex = allModelList.size() - 1;
			}
			for (int i = beginIndex; i <= endIndex; i++) {
				newAppInfoList.add(allModelList.get(i));
			}
		}
		return newAppInfoList;
	}

	/**
	 * Rounds up. For example, 25 apps give 25 / 12 = 2 plus 1 for the remainder, so 3 pages; 24
	 * give exactly 2 and 0 gives 0.
	 */
	private int getPageCount(int total) {
		int pageCount;
		if (total % PAGESIZE == 0) { 
			pageCount = total / PAGESIZE;
		} else {
			pageCount = total / PAGESIZE + 1;
		}
		return pageCount;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(downReceiver);
		getActivity().unregisterReceiver(progressReceiver);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(unInstallReciver);
		gc();
	}

	/**
	 * Releases the list, the updates and the empty view when the view is destroyed; later callers
	 * find allModelList null.
	 */
	private void gc() {
		allModelList = null;
		updates = null;
		mEmptyView = null;
	}

	/***
	 * 监听安装之后，刷新ui
	 * **/
	public AppInfoModel refreshAddData(String packageName, boolean changePage) {
		// Returns null and changes nothing when the package is already listed. Otherwise the app
		// is added, the update marks are recomputed and the list is re-sorted. With changePage,
		// the current selection is saved in oldPos and setPos so that onResume reselects it after
		// the rebind.
		AppInfoModel tempModel = Utils.getAppInfo(getActivity(), packageName);
		boolean isInstalled = false;
		if (allModelList.size() > 0) {
			for (AppInfoModel model : allModelList) {
				if (packageName != null && packageName.equals(model.getPackageName())) {
					isInstalled = true;
					break;
				}
			}
		}
		if (isInstalled) {
			return null;
		} else {
			allModelList.add(tempModel);
			if (TvStoreApplication.tvStoreApplication.needUpdateAppsModel != null) {
				updates = (ArrayList<AppUpdateModel>) TvStoreApplication.tvStoreApplication.needUpdateAppsModel.getNeedUpateAppList();
			}
			checkUpdateStutes();
			sort();
			if (changePage) {
				oldPos = pagerView.getSelectedItemPosition();
				setPos = oldPos;
				isRefresh = true;
				bindData();
			}
		}
		return tempModel;
	}

	/**
	 * Removes the first app with this package name. The adapter still holds the old page, so a
	 * count of 1 means the page just emptied, and the view steps back one page before rebinding.
	 */
	public  void refreshData(String packageName) {
		if (!TextUtils.isEmpty(packageName) && allModelList != null && allModelList.size() != 0) {
			for (int i = 0; i < allModelList.size(); i++) {
				AppInfoModel tempModel = allModelList.get(i);
				if (packageName.equals(tempModel.getPackageName())) {
					allModelList.remove(tempModel);
					break;
				}
			}
			if (adapter.getCount() == 1 && pageIndex > 0) {
				pageIndex = pageIndex - 1;
			}
			bindData();
		}
	}

	/**
	 * Shows a loading dialog that is dismissed by showNoInstall when the list is empty, or by
	 * batchUpdapte otherwise.
	 */
	public void showData() {
		dialog = UIUtils.showLoadingDialog(getActivity());
		allModelList = Utils.getAppInfoList(getActivity(), "com.letv.tvos.appstore");
		if (TvStoreApplication.tvStoreApplication.needUpdateAppsModel != null) {
			updates = (ArrayList<AppUpdateModel>) TvStoreApplication.tvStoreApplication.needUpdateAppsModel.getNeedUpateAppList();
		}
		checkUpdateStutes();
		sort();
		if (allModelList.size() != 0) {
			pageIndex = 0;
			batchUpdapte();
		} else {
			showNoInstall();
		}
	}

	private void showNoInstall() {
		// Wrapped in runOnUiThread because it touches the dialog and views.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				mDataView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				if (isFirst) {
					mEmptyView.post(new Runnable() {
						public void run() {
							mEmptyView.requestDefaultFocus();
						}
					});
					isFirst = false;
				}
			}
		});
	}

	public void notifyDataChange() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Marks an app as update only when the entry's maxVersion exceeds its versionCode; for
	 * example, 12 over 10 marks it, while 10 over 10 does not. It also copies the update's size
	 * and icon. The inner loop stops at the first app it marks for each entry.
	 */
	private void checkUpdateStutes() {
		if (updates != null) {
			for (AppUpdateModel updateModel : updates) {
				for (AppInfoModel model : allModelList) {
					if (model.getPackageName().equals(updateModel.getPackageName())) {
						if (updateModel.getMaxVersion() > model.getVersionCode()) {
							model.setUpdate(UpdateEnum.update.ordinal());
							model.setSize(updateModel.getSize());
							model.setIcon(updateModel.getIcon());
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the empty view when there are no apps. Otherwise the first call creates the adapter;
	 * later calls swap in the slice for pageIndex and re-init the pager at that page.
	 */
	private void bindData() {
		if (allModelList.size() == 0) {
			mDataView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.post(new Runnable() {
				@Override
				public void run() {
					mEmptyView.requestDefaultFocus();
				}
			});
		} else {
			mDataView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mPageCount = getPageCount(allModelList.size());

			if (adapter == null) {
				adapter = new AppInfoAdapter(getAppInfoList(pageIndex));
				pagerView.setAdapter(adapter, mPageCount);
			} else {
				adapter.appInfoList = getAppInfoList(pageIndex);
				adapter.notifyDataSetChanged();
				pagerView.init(mPageCount, pageIndex);
				if (setPos == -1 && isSetBtn) {// 刷新列表一项时加入的，滑动时不进
					pagerView.post(new Runnable() {
						@Override
						public void run() {
							pagerView.setSelection(oldPos);
						}
					});
				}
			}
		}
	}

	boolean isRefresh;

	/**
	 * Set when removing the last app switches to the empty view; onResume clears it after focusing
	 * the home button.
	 */
	boolean isSetBtn;

	@Override
	public void onResume() {
		super.onResume();

		// After the list became empty through uninstalling, focus and the float view move to the
		// empty view's home button.
		if (pageIndex == 0 && allModelList.size() == 0 && isSetBtn) {
			isSetBtn = false;
			mEmptyView.post(new Runnable() {

				@Override
				public void run() {
					mEmptyView.requestDefaultFocus();
					UIUtils.move2View(getActivity(), floatView, mEmptyView.mBtnGoHome);
				}
			});

		} else {
			// A pending selection from a removal or install refresh is applied 100 ms after a
			// post, then cleared to -1.
			if (setPos > -1) {
				final int tempPos = setPos;
				try {
					Thread.sleep(100);

					pagerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							pagerView.setSelection(tempPos);
							setPos = -1;
						}
					}, 100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void batchUpdapte() {
		// The update list is refreshed only when the application holds an update model; the apps
		// are bound and the dialog is dismissed either way.
		if (TvStoreApplication.tvStoreApplication.needUpdateAppsModel != null) {
			updates = (ArrayList<AppUpdateModel>) TvStoreApplication.tvStoreApplication.needUpdateAppsModel.getNeedUpateAppList();
		}
		bindData();
		dialog.dismiss();
	}

	/**
	 * Expects the broadcast form "package:<name>". If the current page held a single item,
	 * pageIndex steps back unless it is 0. For example, with 13 apps, page 1 holds one; after
	 * removal 12 remain and the view returns to page 0.
	 */
	public  void removeAppInfo(String name) {
		for (int i = 0; i < allModelList.size(); i++) {
			AppInfoModel model = allModelList.get(i);
			if (("package:" + model.getPackageName()).equals(name)) {
				allModelList.remove(model);
				break;
			}
		}
		if (adapter != null) {
			if (adapter.getCount() == 1) {
				pageIndex = pageIndex < 1 ? pageIndex : pageIndex - 1;
			}
			if (pageIndex == 0 && allModelList.size() == 0) {
				mDataView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.post(new Runnable() {
					@Override
					public void run() {
						mEmptyView.requestDefaultFocus();
						UIUtils.move2View(getActivity(), floatView, mEmptyView.mBtnGoHome);
					}
				});
				isSetBtn = true;
			} else {
				// Captured before the adapter is replaced so the same grid position can be
				// reselected on the new slice.
				int oldSelection = pagerView.getSelectedItemPosition();
				mPageCount = getPageCount(allModelList.size());
				
				adapter = new AppInfoAdapter(getAppInfoList(pageIndex));
				pagerView.setAdapter(adapter, mPageCount, pageIndex);
				if (adapter.getCount() < (oldSelection + 1)) {// 删除时选中项
																// 数据刷新之后判断一下selection是否越界，如果越界就选中最后一项
					oldSelection = adapter.getCount() - 1;
				}
				final int index = oldSelection;

				mDataView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				pagerView.post(new Runnable() {
					@Override
					public void run() {
						pagerView.setSelection(index);
					}
				});
				// Also saved in setPos so onResume reselects it if the fragment was paused, for
				// instance behind the uninstall screen.
				setPos = oldSelection;// 删除时设优先选中项
			}
		}
	}

	/**
	 * Cached cell views, stored as the tag of each recycled grid cell.
	 */
	static class ViewHolder {
		ImageView imgIcon;
		TextView tvName;
		TextView tvVersion;
		ImageView imgUpdate;
		ProgressBar progressBar;
	}

	/**
	 * Adapter over one page slice; the pager replaces it on page changes and removals.
	 */
	class AppInfoAdapter extends BaseAdapter {
		public ArrayList<AppInfoModel> appInfoList;

		public AppInfoAdapter(ArrayList<AppInfoModel> appInfoList) {
			this.appInfoList = appInfoList;
		}

		public void addItem(AppInfoModel model) {
			appInfoList.add(model);
		}

		public void removeItem(String dataString) {
			int index = -1;
			for (int i = 0; i < appInfoList.size(); i++) {
				AppInfoModel model = appInfoList.get(i);
				if (("package:" + model.getPackageName()).equals(dataString)) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				if(pagerView.getItemCount()==1){
					pageIndex = pageIndex>0?(pageIndex-1):0;
				}
				appInfoList.remove(index);
			}
		}

		public int getCount() {
			return appInfoList.size();
		}

		public Object getItem(int position) {
			return appInfoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled cells through their ViewHolder tag. The update badge shows for the same
		 * three states that sort() treats as updates. An empty name or the text "null" displays as
		 * version 1.0.
		 */
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.grid_item_app_manage, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.item_aps_name);
				holder.tvVersion = (TextView) convertView.findViewById(R.id.item_aps_version);
				holder.imgUpdate = (ImageView) convertView.findViewById(R.id.update_icon);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfoModel appInfo = appInfoList.get(position);
			if (appInfo.getUpdate() == UpdateEnum.doing_update.ordinal() || appInfo.getUpdate() == UpdateEnum.update.ordinal() || appInfo.getUpdate() == UpdateEnum.update_success.ordinal()) {
				holder.imgUpdate.setVisibility(View.VISIBLE);
			} else {
				holder.imgUpdate.setVisibility(View.GONE);
			}
			holder.tvName.setText(appInfo.getName()); 
			
			if(appInfo.getUpdate() == UpdateEnum.doing_update.ordinal()){
				holder.tvVersion.setText(getResources().getString(R.string.updating));
			}else if(appInfo.getUpdate() == UpdateEnum.update_success.ordinal()){
				holder.tvVersion.setText(getResources().getString(R.string.updatesuccess));
			}else{
				String vName = appInfo.getVersionName();
				if (TextUtils.isEmpty(vName) || "null".equals(vName.toLowerCase())) {
					vName = "1.0";
				}
				holder.tvVersion.setText(getResources().getString(R.string.versions) + vName);
			}
			
			if (appInfo.getPackageInfo() != null){
				holder.imgIcon.setImageDrawable(appInfo.getPackageInfo().applicationInfo.loadIcon(parent.getPackageManager())); 
			}
			// download states 1, 2 and 3 show the progress bar
			if (appInfo.getStatus() == 1 || 2 == appInfo.getStatus() || 3 == appInfo.getStatus()) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setMax(appInfo.getFileSize());
				holder.progressBar.setProgress(appInfo.getProgress());
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
			// Tags the bar with the package name so the handler can find it with findViewWithTag
			// when progress broadcasts arrive.
			holder.progressBar.setTag(appInfo.getPackageName());
			return convertView;
		}
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object object) {
		if (object instanceof Response) {
			Response response = (Response) object;
			updates = (ArrayList<AppUpdateModel>) response.getObject();
			checkUpdateStutes();
			bindData();
		}
		dialog.dismiss();
	}

	@Override
	public void onError(NetConfig.NetAction action, int result) {
		dialog.dismiss();
		bindData();
		Alert.get(getActivity()).shortToast(getResources().getString(R.string.error_404));
	}

	/**
	 * Dismisses an open app dialog with state loss allowed, because this runs after state may have
	 * been saved.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (frag != null && frag.isAdded() && frag.isVisible()) {
			frag.dismissAllowingStateLoss();
		}
		mActive = false;
	}

	class updateAllClickListener implements View.OnClickListener {

		/**
		 * Clicks within 800 ms of the last accepted one are ignored. For example, a click 500 ms
		 * after the previous one returns at once. Only apps in the update state start a download,
		 * with a 300 ms pause after each.
		 */
		public void onClick(View v) {
			if ((System.currentTimeMillis() - curTime) > 800) {
				curTime = System.currentTimeMillis();
			} else {
				return;
			}

			boolean hasUpdate = false;
			for (AppInfoModel model : allModelList) {
				if (model.getUpdate() == UpdateEnum.update.ordinal()) {
					hasUpdate = true;
					DownloadManager.doUpdateDownLoad(getActivity(), model);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (!hasUpdate) {
				Alert.get(getActivity()).shortToast(getResources().getString(R.string.no_batchupdate));
			}
		}
	}

	/**
	 * Copies a download result into every model with this package name. A state of -1, meaning
	 * absent, or 5 is skipped, and -1 sizes mean the extra was absent. It runs whether or not
	 * mActive is set.
	 */
	class DownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.letv.downloadresult".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				if (state != -1 && state != 5) {
					String packageName = intent.getStringExtra("id");
					if (packageName != null && allModelList != null && allModelList.size() > 0) {
						for (AppInfoModel model : allModelList) {
							if (packageName.equalsIgnoreCase(model.getPackageName())) {
								long fileSize = intent.getLongExtra("filesize", -1);
								long curSize = intent.getLongExtra("cursize", -1);
								if (-1 != fileSize) {
									model.setFileSize((int) fileSize);
								}
								if (-1 != curSize) {
									model.setProgress((int) curSize);
								}
								model.setStatus(state);
								Message msg = new Message();
								msg.obj = model;
								msg.what = 20000;
								mHandler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same update as DownReceiver, but only while the fragment is started and only for the first
	 * matching model.
	 */
	class ProgressReceiver extends BroadcastReceiver { 
		@Override 
		public void onReceive(Context context, Intent intent) {
			if (mActive && "com.letv.downloadprocess".equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);

				if (state != -1) {
					String packageName = intent.getStringExtra("id"); 
					if (packageName != null && allModelList != null && allModelList.size() > 0) {
						for (AppInfoModel model : allModelList) {

							if (packageName.equalsIgnoreCase(model.getPackageName())) {
								long fileSize = intent.getLongExtra("filesize", -1);
								long curSize = intent.getLongExtra("cursize", -1);
								if (-1 != fileSize) {
									model.setFileSize((int) fileSize);
								}
								if (-1 != curSize) { 
									model.setProgress((int) curSize);
								}
								model.setStatus(state); 
								Message msg = new Message();
								msg.obj = model;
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

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; messages are dropped once
	 * it is detached or collected.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ManagerAppsFragment> mFrag;

		public MyHandler(ManagerAppsFragment frag) {
			mFrag = new WeakReference<ManagerAppsFragment>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			final ManagerAppsFragment frag = mFrag.get();
			if (frag != null && !frag.isDetached()) {
				switch (msg.what) {
				case 20000:
					AppInfoModel model = (AppInfoModel) msg.obj;

					// Only searches the visible page's grid, so apps on other pages leave
					// progressBar null and are redrawn later by getView.
					ProgressBar progressBar = (ProgressBar) frag.pagerView.getCurrentGridView().findViewWithTag(model.getPackageName());
					if (progressBar != null) {
						switch (model.getStatus()) {
						// States 1 to 3 show the bar, matching getView.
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
				case 30000:
					frag.showData();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	class onItemClickListener implements GridPagerView.OnItemClickListener {
		@Override
		public void onItemClick(View view, int position, Object obj) {
			AppInfoModel appInfo = (AppInfoModel) obj;
			// Kept in frag so onStop can dismiss it.
			frag = ManagerAppsDialogFragment.newInstance(appInfo);
			frag.show(getFragmentManager(), "");
		}
	}

	/**
	 * Grid position to reselect on resume; -1 means none is pending.
	 */
	int setPos = -1;

	class onItemFloatChanged implements GridPagerView.OnItemFloatChanged {
		@Override
		public void onChangedPre(View convertView, int position) {

			// Turns the cell's name and version text gray and ellipsizes the name at the end.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			TextView tvText = holder.tvName;
			TextView tvVersion = holder.tvVersion;
			if (tvText != null) {
				tvText.setTextColor(grayColor);
				tvText.setEllipsize(TextUtils.TruncateAt.END);
				tvVersion.setTextColor(grayColor);
			}
		}

		@Override
		public void onChanged(View convertView, int position) {
			// Turns the cell's text white and lets the name scroll as a marquee.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			TextView tvText = holder.tvName;
			TextView tvVersion = holder.tvVersion;
			if (tvText != null) {
				tvText.setTextColor(whiteColor);
				tvVersion.setTextColor(whiteColor);
				tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			}
		}

	}

	class pageViewChangeListener implements GridPagerView.OnPageChangePreListener {
		@Override
		public boolean onPageChangePre(boolean isAdd) {
			// Moves one page forward or back and binds a fresh adapter over that slice; returns
			// false.
			pageIndex = isAdd ? ++pageIndex : --pageIndex;
			adapter = new AppInfoAdapter(getAppInfoList(pageIndex));
			pagerView.setAdapter(adapter, isAdd, true);
			Log.e("pageIndex:" + pageIndex);
			return false;
		}
	}
}
