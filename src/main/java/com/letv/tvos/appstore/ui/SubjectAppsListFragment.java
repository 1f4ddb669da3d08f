/*
 * Shows a paged grid of apps for one subject or tag, 12 per page, and keeps each item's download
 * progress bar up to date. loadData writes the page request into static parameter holders and
 * calls Api with this fragment as the callback. onSuccess merges DownloadManager state into the
 * returned models and installs a fresh GridAppsAdapter. The two broadcast receivers update the
 * same models in place and post to a handler that redraws the matching ProgressBar. The receivers
 * are registered in onCreate and unregistered in onDestroy, and mActive is true only between
 * onStart and onStop.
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
import android.view.View;
import android.widget.ProgressBar;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.GridAppsAdapter;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_DISCOVER_TAG_INFO;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_GETSUBJECTAPPS;
import com.letv.tvos.appstore.download.DownloadInfo;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.HandlingEquipmentUtil;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SubjectAppsListFragment extends BaseFragment implements ApiTask.OnApiResult {

	GridPagerView pagerView;
	/**
	 * Read from the arguments on every loadData; sent as OperatingTagId when isTag is set,
	 * otherwise as SubjectID.
	 */
	int subjectId;
	boolean isTag;
	/**
	 * One-based page number sent as Page; in this class only the page-change listener moves it.
	 */
	int pageIndex = 1;
	Dialog loadingDialog;
	/**
	 * Direction of the last page change; passed to pagerView.setAdapter for every load after the
	 * first.
	 */
	boolean mIsNextPage;

	GridAppsAdapter adapter;
	OnItemClickListener onItemClickListener;
	OnLoadDataSuccessListener onLoadDataSuccessListener;
	String name;
	private DownReceiver downReceiver;
    private ProgressReceiver progressReceiver;
    /**
     * Only ProgressReceiver checks this flag, so progress broadcasts that arrive while the
     * fragment is stopped are dropped.
     */
    private boolean mActive;

    /**
     * Both receivers post message code 20000 here, and the view update runs in
     * MyHandler.handleMessage.
     */
    private Handler mHandler = new MyHandler(this);

	private boolean isFromDesktopDownload;// 是否是通过桌面下载进入到本栏目
	/**
	 * Holds the latest page's models; onSuccess replaces it, and the receivers change its items in
	 * place so later redraws see the new status.
	 */
	ArrayList<AppInfoModel> modelList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each receiver is kept in a field because onDestroy must unregister the same instance it
		// registered.
		downReceiver = new DownReceiver();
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

	@Override
	protected void initView() {
		pagerView = (GridPagerView) getView().findViewById(
				R.id.view_gridpager);
		pagerView
				.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {

					@Override
					public boolean onPageChangePre(boolean isNextPage) {
						// The index moves before loadData reads it, so from page 1 going forward
						// requests page 2.
						pageIndex = isNextPage ? ++pageIndex : --pageIndex;
						mIsNextPage = isNextPage;
						loadData();
						return false;
					}
				});
		pagerView.setDefaultNextUpFocusId(R.id.layout_new);
		pagerView
				.setOnItemClickListener(new GridPagerView.OnItemClickListener() {

					@Override
					public void onItemClick(View itemView, int position,
							Object item) {
						// The model comes from the adapter by position, and doDetail then requests
						// its full detail.
						doDetail((AppInfoModel) adapter.getItem(position));
					}
				});
		final int grayColor = getResources().getColor(R.color.gray);
		final int whiteColor = getResources().getColor(R.color.white);
		pagerView
				.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {

					@Override
					public void onChangedPre(View itemView, int position) {
						// Skips positions past the adapter's last index; with 5 items, positions 5
						// and up change nothing.
						if (position <= adapter.getCount() - 1) {
							GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) itemView
									.getTag();
							AppInfoModel model = (AppInfoModel) adapter
									.getItem(position);
							HandlingEquipmentModel handlingEquipmentModel = model
									.getDefaultHandlingEquipmentModel();
							if (null != handlingEquipmentModel) {
								if (null != holder.imgDevice) {
									// Passing true here and false in onChanged picks the two icon
									// variants; -1 means no icon, which leaves the current image
									// as it is.
									int resId = HandlingEquipmentUtil
											.getDeviceIcon(
													handlingEquipmentModel
															.getKey(), true);
									if (resId != -1)
										holder.imgDevice.setImageResource(resId);
								}
							}
							if (null != holder.tvAppName) {
								// The item losing the float gets gray, end-truncated text;
								// onChanged gives the new item white marquee text.
								holder.tvAppName.setTextColor(grayColor);
								holder.tvAppName
										.setEllipsize(TextUtils.TruncateAt.END);
							}
						}
					}

					@Override
					public void onChanged(View itemView, int position) {
						GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) itemView
								.getTag();
						AppInfoModel model = (AppInfoModel) adapter
								.getItem(position);
						HandlingEquipmentModel handlingEquipmentModel = model
								.getDefaultHandlingEquipmentModel();
						if (null != handlingEquipmentModel) {
							if (null != holder.imgDevice) {
								int resId = HandlingEquipmentUtil
										.getDeviceIcon(
												handlingEquipmentModel.getKey(),
												false);
								if (resId != -1)
									holder.imgDevice.setImageResource(resId);
							}
						}
						if (null != holder.tvAppName) {
							holder.tvAppName.setTextColor(whiteColor);
							holder.tvAppName
									.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						}
					}
				});
		// The float view is looked up in the activity's layout rather than the fragment's own
		// view.
		pagerView.floatView = getActivity().findViewById(
				R.id.view_global_float);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts once the activity exists, because loadData needs getActivity for
		// the dialog and the request.
		loadData();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_subjectappslist;
	}

	/**
	 * Every call opens a new loading dialog into the same field and reads the arguments again. It
	 * then writes the request values into static parameter holders just before the matching Api
	 * call, so the values for one request come from the fields at that moment.
	 */
	public void loadData() {
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		subjectId = getArguments().getInt("subjectId");
		isTag = getArguments().getBoolean("isTag");
		isFromDesktopDownload = getArguments().getBoolean(
				"isFromDesktopDownload");
		if (isTag) {
			P_DISCOVER_TAG_INFO.OperatingTagId.setValue(subjectId + "");
			P_DISCOVER_TAG_INFO.Page.setValue(pageIndex + "");
			// Both request types use a fixed page size of 12.
			P_DISCOVER_TAG_INFO.PageSize.setValue("12");
			Api.getDiscoverTagInfo(getActivity(), this);
		} else {
			P_GETSUBJECTAPPS.SubjectID.setValue(subjectId + "");
			P_GETSUBJECTAPPS.Page.setValue(pageIndex + "");
			P_GETSUBJECTAPPS.PageSize.setValue("12");
			Api.getSubjectApps(getActivity(), this);
		}
	}

	/**
	 * The three argument keys set here are the ones loadData reads back.
	 */
	public static SubjectAppsListFragment newInstance(int subjectId,
			boolean isTag, boolean isFromDesktopDownload) {
		SubjectAppsListFragment fragment = new SubjectAppsListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("subjectId", subjectId);
		bundle.putBoolean("isTag", isTag);
		bundle.putBoolean("isFromDesktopDownload", isFromDesktopDownload);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object result) {
		loadingDialog.dismiss();
		// If a response arrives before the views are wired up, initView runs first so pagerView is
		// not null below.
		if (null == pagerView) {
			initView();
		}
		Activity activity = getActivity();
		// The retry UI is hidden only when the host is a SubjectAppsActivity.
		if (activity instanceof SubjectAppsActivity) {
			((SubjectAppsActivity) activity).showRetryUI(false);
		}
		Response response = (Response) result;
		modelList = (ArrayList<AppInfoModel>) response.getObject();
		// Each model is matched to the first download whose reserve2 equals its app id as text,
		// ignoring case. For example, app id 42 matches reserve2 "42". The model then takes that
		// download's state, file size and current size, with the sizes cast from long to int.
		ArrayList<DownloadInfo> downloads = DownloadManager.getAll();
		if (null != downloads && null != modelList) {
			for (AppInfoModel model : modelList) {
				for (DownloadInfo downloadinfo : downloads) {
					if (downloadinfo.getReserve2() != null) {
						if (downloadinfo.getReserve2().equalsIgnoreCase(
								model.getAppId() + "")) {
							model.setStatus(downloadinfo.getState());
                            model.setFileSize((int) downloadinfo.getFileSize());
                            model.setProgress((int) downloadinfo.getCurSize());
							break;
						}
					}
				}
			}
		}
		// The first response installs the adapter with the total count and notifies the load
		// listener once with the response name and total. Later responses install a new adapter
		// together with the page direction.
		if (adapter == null) {
			adapter = new GridAppsAdapter(getActivity(), modelList);
			pagerView.setAdapter(adapter, response.getTotal());
			if (onLoadDataSuccessListener != null)
				onLoadDataSuccessListener.onLoadDataSuccess(response.getName(),
						response.getTotal());
		} else {
			adapter = new GridAppsAdapter(getActivity(), modelList);
			pagerView.setAdapter(adapter, mIsNextPage);
		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		// Errors close the dialog and show a toast. When the host is SubjectAppsActivity, its
		// retry button calls loadData again with the same pageIndex.
		loadingDialog.dismiss();
		Alert.get(getActivity()).shortToast(
				getResources().getString(R.string.error_404));
		Activity activity = getActivity();
		if (activity instanceof SubjectAppsActivity) {
			((SubjectAppsActivity) activity).showRetryUI(true);
			((SubjectAppsActivity) activity)
					.setRetryButtonClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadData();
						}
					});
		}
	}

	/**
	 * Sets the static detail parameters, with the app name URL-encoded as UTF-8. If encoding
	 * throws, AppName keeps whatever value it held before. On success the result is opened in
	 * DetailActivity with the desktop-download flag. On error a toast appears only for status -1.
	 */
	private void doDetail(final AppInfoModel appInfo) {
		P_GETAPPDETAIL.AppId.setValue(appInfo.getAppId() + "");
		P_GETAPPDETAIL.VisitSource.setValue("3");
		try {
			P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(
					appInfo.getName(), "utf8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This reuses the same loadingDialog field as loadData, so the callback dismisses
		// whichever dialog was opened last.
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		Api.getAppDetail(getActivity(), new ApiTask.OnApiResult() {

			@Override
			public void onSuccess(NetConfig.NetAction action, Object result) {
				loadingDialog.dismiss();

				DetailActivity.intentDetail(getActivity(),
						isFromDesktopDownload, (AppInfoModel) result);
			}

			@Override
			public void onError(NetConfig.NetAction action, int status) {
				loadingDialog.dismiss();
				if (status == -1) {
					Alert.get(getActivity()).shortToast(
							getString(R.string.error_404));
				}
			}
		});
	}

    public interface OnItemClickListener {

        void onItemClick(View view, int position, Object object);
    }

    /**
     * Called only from onSuccess when the first adapter is created.
     */
    public interface OnLoadDataSuccessListener {
        void onLoadDataSuccess(String name, int totalResult);
    }

    public void setOnLoadDataSuccessListener(OnLoadDataSuccessListener onLoadDataSuccessListener) {
        this.onLoadDataSuccessListener = onLoadDataSuccessListener;
    }

    /**
     * 下载
     *
     */
    class DownReceiver extends BroadcastReceiver {

        /**
         * Ignores the broadcast if state is missing, reserve2 is missing or not a number, the id
         * is 0, or no models are loaded. Otherwise it updates every model with that app id and
         * posts one handler message per match.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.letv.downloadresult".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                if (state == -1)
                    return;
                String reserve2 = intent.getStringExtra("reserve2");
                if (reserve2 == null)
                    return;
                long appid;
                try {
                    appid = Long.parseLong(reserve2);
                } catch (NumberFormatException e) {
                    return;
                }
                if (appid == 0 || null == modelList || modelList.size() <= 0)
                    return;
                for (AppInfoModel info : modelList) {
                    if (appid == info.getAppId()) {
                        // Both size extras are optional: -1 keeps the model's previous value, and
                        // any other value is cast from long to int.
                        long filesize = intent.getLongExtra("filesize", -1);
                        long cursize = intent.getLongExtra("cursize", -1);
                        if (-1 != filesize) {
                            info.setFileSize((int) filesize);
                        }
                        if (-1 != cursize) {
                            info.setProgress((int) cursize);
                        }
                        info.setStatus(state);
                        // The receiver only changes the model here; the ProgressBar is changed
                        // when the handler runs this message.
                        Message msg = new Message();
                        msg.obj = info;
                        msg.what = 20000;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // While stopped, the models keep their old progress until a later broadcast arrives
            // while the fragment is active.
            if (!mActive)
                return;
            if ("com.letv.downloadprocess".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                if (state == -1)
                    return;
                String reserve2 = intent.getStringExtra("reserve2");
                if (reserve2 == null)
                    return;
                long appid;
                try {
                    appid = Long.parseLong(reserve2);
                } catch (NumberFormatException e) {
                    return;
                }
                if (appid == 0 || null == modelList || modelList.size() <= 0)
                    return;
                for (AppInfoModel info : modelList) {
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
                        // Unlike DownReceiver, this loop stops after the first model whose app id
                        // matches.
                        break;
                    }
                }
            }
        }
    }

    /**
     * The handler is static and holds the fragment through a WeakReference, so queued messages do
     * not keep a strong reference to the fragment.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SubjectAppsListFragment> mFrag;

        public MyHandler(SubjectAppsListFragment frag) {
            this.mFrag = new WeakReference<SubjectAppsListFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            SubjectAppsListFragment frag = mFrag.get();
            // Messages are dropped once the fragment has been collected or detached.
            if (frag == null || frag.isDetached())
                return;
            switch (msg.what) {
                // refresh the progress bar of an item whose download state changed
                case 20000:
                    AppInfoModel model = (AppInfoModel) msg.obj;
                    // The bar is found by the view tag equal to the model's app id, searched only
                    // in the grid page now shown; items on other pages are not found, so nothing
                    // changes.
                    ProgressBar progressbar = (ProgressBar) frag.pagerView.getCurrentGridView().findViewWithTag(
                            model.getAppId());
                    if (progressbar != null) {
                        // Statuses 1, 2 and 3 show the bar, with max set to the file size and
                        // progress to the current size; any other status hides it.
                        switch (model.getStatus()) {
                            case 1:
                            case 2:
                            case 3:
                                progressbar.setVisibility(View.VISIBLE);
                                progressbar.setMax(model.getFileSize());
                                progressbar.setProgress(model.getProgress());
                                break;
                            default:
                                progressbar.setVisibility(View.GONE);
                                break;
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
