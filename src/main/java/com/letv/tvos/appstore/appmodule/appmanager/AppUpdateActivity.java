/*
 * Shows apps that have updates available and lets the user update one or all of them. With a
 * non-empty update list, onCreate builds the pager and adapter with install, pause and resume
 * callbacks. It opens a download cursor watched by content and data-set observers and starts an
 * async download query handled by DownloadQueryListener. It also registers a completion receiver
 * and a local state receiver and posts a handler message. loadDownloadingModels keeps the cursor
 * rows that match updatePackageNames in downloadingModels, keyed by package name.
 * refreshDownloadStates then maps each visible item's download status to an appCurrentStatus and
 * updates its progress bar and any open confirm dialog. With no updates, only the empty layout and
 * back button are set up, and onDestroy's null checks skip the rest.
 */
package com.letv.tvos.appstore.appmodule.appmanager;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.util.DownloadTaskManager;
import com.letv.tvos.appstore.appmodule.appmanager.adapter.UpdateItemHolder;
import com.letv.tvos.appstore.appmodule.appmanager.adapter.UpdateListAdapter;
import com.letv.tvos.appstore.appmodule.appmanager.model.AppDownloadingModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.AppGridPage;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.RoundProgressBar;
import com.letv.tvos.appstore.widget.ScroolBar;
import com.letv.tvos.downloadprovider.DownloadHelper;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdateActivity extends BaseActivity {

    RelativeLayout noUpdateLayout;

    /** 应用列表 */
    List<AppDetailsModel> updateApps;

    /** 下载任务(下载中/暂停中/等待中) */
    Map<String, AppDownloadingModel> downloadingModels;

    FocusViewOnDraw focusView;

    /**
     * Built in onCreate only when updates exist; loadDownloadingModels keeps only download rows
     * whose package is in this list.
     */
    List<String> updatePackageNames;

    private TextView updateAllText;

    private TextView updateCountText;

    ScroolBar scrollBar;

    LetvVerticalViewPager verticalPager;

    View gradientView;

    private BackButton backButton;

    RelativeLayout updateAllLayout;

    UpdateListAdapter adapter;

    boolean busy;

    int refreshCount = 0;

    /**
     * 是否有与更新列表匹配的下载任务
     */
    boolean hasActiveDownload = false;

    /**
     * 下载任务数据库监听
     */
    private DownloadContentObserver contentObserver;

    /**
     * 任务列表刷新
     */
    private UpdateDataSetObserver dataSetObserver;

    /**
     * 任务查询helper
     */
    DownloadHelper downloadHelper;

    /**
     * The cursor is managed by the activity through startManagingCursor, and onDestroy removes
     * both observers from it.
     */
    private Cursor downloadCursor;

    private DownloadStateReceiver stateReceiver;

    private DownloadCompleteReceiver downloadCompleteReceiver;

    /**
     * The most recently shown confirm dialog; refreshDownloadStates pushes status to it while it
     * is showing for the matching package.
     */
    UpdateConfirmDialog updateDialog;

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.bb_backbutton) {
            finish();
        } else if (v.getId() == R.id.rl_update_all) {
            // Update-all checks connectivity first; with no active or unavailable network it shows
            // a toast and starts nothing.
            ConnectivityManager cm = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null
                    || !cm.getActiveNetworkInfo().isAvailable()) {
                Toast.makeText(this,
                        getResources().getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Iterates the application's current update list and skips packages that already
                // have a tracked task, so no duplicate download starts. Before the first load,
                // downloadingModels is null and every app is started.
                for (AppDetailsModel appDetailsModel : AndroidApplication.instance
                        .getUpdateApps()) {
                    // 跳过正在下载中的应用
                    if (downloadingModels != null
                            && downloadingModels
                            .containsKey(appDetailsModel.packageName)) {
                        continue;
                    }
                    DownloadTaskManager.getInstance(this).startDownload(
                            this,
                            appDetailsModel.packageName,
                            appDetailsModel.name,
                            appDetailsModel.downUrl);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_app_update);

        noUpdateLayout = (RelativeLayout)this.findViewById(R.id.rl_app_no_update);

        backButton = (BackButton) this.findViewById(R.id.bb_backbutton);
        backButton.setTitleText(R.string.app_update);

        focusView = (FocusViewOnDraw) this.findViewById(R.id.fv_move);

        updateAllLayout = (RelativeLayout) this
                .findViewById(R.id.rl_update_all);

        // 加载要更新的应用数据
        updateApps = AndroidApplication.instance.getUpdateApps();

        // A null or empty list shows the no-update layout and hides update-all. None of the pager,
        // cursor or receivers are created, which leaves those fields null.
        if (updateApps == null || updateApps.size() <= 0) {
            noUpdateLayout.setVisibility(View.VISIBLE);

            updateAllLayout.setVisibility(View.INVISIBLE);
        }else {
            updatePackageNames = new ArrayList<String>();
            for (AppDetailsModel appDetailsModel : updateApps) {
                updatePackageNames.add(appDetailsModel.packageName);
            }

            noUpdateLayout.setVisibility(View.GONE);

            focusView.setFocusPadding(getResources().getDimensionPixelSize(R.dimen.dp_3));

            updateCountText = (TextView) this
                    .findViewById(R.id.tv_need_update_app_count);

            scrollBar = (ScroolBar) this.findViewById(R.id.sb_app_update);

            verticalPager = (LetvVerticalViewPager) this
                    .findViewById(R.id.lvvp_app_update);

            gradientView = this.findViewById(R.id.vw_app_mine_gradient);

            updateAllText = (TextView) this.findViewById(R.id.tv_update_all);
            // The update-all text gets a nearly uniform half-transparent white vertical gradient
            // over the sp_16 height.
            updateAllText.getPaint().setShader(
                    new LinearGradient(0,
                            0,
                            0,
                            getResources().getDimensionPixelSize(
                                    R.dimen.sp_16),
                            0x80FEFEFE,
                            0x80FFFFFF,
                            Shader.TileMode.CLAMP));
            updateAllText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            verticalPager.setOnPageChangeListener(new UpdatePagerListener(this, (byte) 0));
            verticalPager.setLoopEnabled(false);

            // The adapter receives callbacks bound to this activity for install, pause and resume
            // actions on items.
            adapter = new UpdateListAdapter(this,
                    new UpdateInstallCallback(this),
                    new UpdatePauseCallback(this),
                    new UpdateResumeCallback(this));
            adapter.setApps(updateApps);
            verticalPager.setAdapter(adapter);

            refreshScrollBar();

            // 获取下载任务列表，进行比对，刷新进度数据，添加监听器
            downloadHelper = new DownloadHelper(this.getContentResolver(),
                    this.getPackageName());

            // The cursor's content and data-set observers let download table changes reach this
            // activity.
            DownloadQuery downloadQuery = new DownloadQuery().setFilterByStatus(3);
            downloadCursor = downloadHelper.query(downloadQuery);
            startManagingCursor(downloadCursor);
            dataSetObserver = new UpdateDataSetObserver(this, (byte) 0);
            contentObserver = new DownloadContentObserver(this);
            downloadCursor.registerContentObserver(contentObserver);
            downloadCursor.registerDataSetObserver(dataSetObserver);

            DownloadQuery finishedDownloadQuery = new DownloadQuery()
                    .setFilterByStatus(7);
            // The same query that queryDownloadTasks runs; its result is delivered asynchronously
            // to DownloadQueryListener.
            downloadHelper.queryAsync(finishedDownloadQuery, new DownloadQueryListener(this));

            updateAllLayout
                    .setOnFocusChangeListener(new UpdateAllFocusListener(this));

            // Pointing up, left and right at itself keeps D-pad focus on update-all in those
            // directions, while down moves to the first item's view.
            updateAllLayout.setNextFocusUpId(updateAllLayout.getId());
            updateAllLayout.setNextFocusLeftId(updateAllLayout.getId());
            updateAllLayout.setNextFocusRightId(updateAllLayout.getId());
            updateAllLayout.setNextFocusDownId(adapter.getItemViewId(0));

            updateAllLayout.setOnClickListener(this);

            showUpdateCount(updateApps.size());

            downloadCompleteReceiver = new DownloadCompleteReceiver(this);
            // Completion is received as a global broadcast, and state updates through
            // LocalBroadcastManager, which delivers only within this process.
            registerReceiver(
                    downloadCompleteReceiver,
                    new IntentFilter(
                            "com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));

            stateReceiver = new DownloadStateReceiver(this, (byte) 0);
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    stateReceiver,
                    new IntentFilter("com.tv.mobile.app.state.updata"));

            // Queues message 0 to the UpdateHandler after 100 ms.
            handler.sendEmptyMessageDelayed(0, 100);
        }

        backButton.setOnClickListener(this);
    }

    /**
     * Handler created at construction and bound to this activity, so it exists before onCreate
     * posts to it.
     */
    Handler handler = new UpdateHandler(this);

    final void refreshScrollBar() {
        if (adapter != null && adapter.getCount() > 1) {
            scrollBar.setVisibility(View.VISIBLE);
            scrollBar.setPageCount(adapter.getCount());
            scrollBar.setCurrentPage(verticalPager.getCurrentPage());
        } else
            scrollBar.setVisibility(View.INVISIBLE);
    }

    /**
     * A positive count shows an HTML line of the count plus a label; zero or less hides both the
     * count and update-all.
     */
    private void showUpdateCount(int count) {
        if (count > 0) {
            updateCountText.setVisibility(View.VISIBLE);

            String prefix = "<font color=\"#abd711\">" + count + "</font>";
            String suffix = "<font color=\"#87aed4\">"
                    + getResources()
                    .getString(R.string.has_update_app_count)
                    + "</font>";

            updateCountText.setText(Html.fromHtml(prefix + suffix));
        } else {
            updateCountText.setVisibility(View.INVISIBLE);
            updateAllLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 读取下载任务游标，保存与更新列表匹配的任务并刷新状态
     */
    void loadDownloadingModels(Cursor cursor) {
        // Consumes and closes the cursor it is given. Each row's user_id is parsed into a package
        // and app name, and only packages in the update list are kept. A later row for the same
        // package replaces the earlier model. For example, rows for two packages where only one is
        // in the update list yield one map entry. Status 16 on a matching row also shows a toast.
        while (cursor.moveToNext()) {
            long downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            String packageName = DownloadTaskManager.getInstance(AndroidApplication.instance)
                    .parsePackageName(userId);
            if (updatePackageNames.contains(packageName)) {
                hasActiveDownload = true;
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                if (status == 16) {
                    Toast.makeText(this, "\u5931\u8d25\u4e86", Toast.LENGTH_SHORT).show();
                }
                long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                String mediaType = cursor.getString(cursor.getColumnIndexOrThrow("media_type"));
                String appName = DownloadTaskManager.getInstance(AndroidApplication.instance)
                        .parseAppName(userId);
                AppDownloadingModel downloading = new AppDownloadingModel(downloadId, packageName,
                        appName, bytesSoFar, totalSize, status, mediaType);
                if (downloadingModels == null) {
                    downloadingModels = new HashMap<String, AppDownloadingModel>();
                }
                downloadingModels.put(packageName, downloading);
            }
        }
        cursor.close();
        // hasActiveDownload is true only if some row matched, which also guarantees
        // downloadingModels is non-null for refreshDownloadStates. It is reset afterwards so the
        // next call starts from false.
        if (hasActiveDownload) {
            refreshDownloadStates();
        }
        hasActiveDownload = false;
    }

    /**
     * If the item already has a download, the dialog starts with that download's current app
     * status.
     */
    void showUpdateDialog(UpdateItemHolder itemHolder) {
        updateDialog = new UpdateConfirmDialog(this,
                new UpdateDialogListener(this, itemHolder), itemHolder.appDetails);
        if (itemHolder.downloading != null) {
            updateDialog.updateStatus(itemHolder.downloading.appCurrentStatus);
        }
        updateDialog.show();
    }

    final void refreshDownloadStates() {
        // Only items currently laid out are updated: AppGridPage children of the pager whose
        // visible child views carry an UpdateItemHolder tag.
        for (int i = 0; i < verticalPager.getChildCount(); i++) {
            View curView = verticalPager.getChildAt(i);
            if (curView != null && curView instanceof AppGridPage) {
                AppGridPage gridPage = (AppGridPage) curView;
                for (int j = 0; j < gridPage.getChildCount(); j++) {
                    View appListItem = gridPage.getChildAt(j);
                    if (appListItem.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    Object holder = appListItem.getTag();
                    if (holder != null && holder instanceof UpdateItemHolder) {
                        UpdateItemHolder itemHolder = (UpdateItemHolder) holder;
                        if (downloadingModels
                                .containsKey(itemHolder.appDetails.packageName)) {
                            itemHolder.downloading = downloadingModels
                                    .get(itemHolder.appDetails.packageName);
                            AppDownloadingModel downloading = itemHolder.downloading;
                            RoundProgressBar progressBar = itemHolder.progressBar;

                            // An appCurrentStatus of 1 is left as it is; otherwise the download
                            // status is mapped. For example, status 2 with totalSize -1 gives 4,
                            // and with a known size it gives 2. Status 8 on an APK gives 3 with
                            // auto-install on and 0 with it off, and leaves other media types
                            // unchanged.
                            if (downloading.appCurrentStatus != 1) {
                                switch (downloading.status) {
                                    case 1:
                                        downloading.appCurrentStatus = 4;
                                        break;
                                    case 2:
                                        if (downloading.totalSize == -1L) {
                                            downloading.appCurrentStatus = 4;
                                        } else {
                                            downloading.appCurrentStatus = 2;
                                        }
                                        break;
                                    case 4:
                                        downloading.appCurrentStatus = 6;
                                        break;
                                    case 8:

                                        boolean isPackage = downloading.downloadFiletype
                                                .equals("application/vnd.android.package-archive");

                                        if (isPackage) {
                                            if (AndroidApplication.instance.isAutoInstall()) {
                                                downloading.appCurrentStatus = 3;
                                            } else {
                                                downloading.appCurrentStatus = 0;
                                            }
                                        }

                                        break;
                                    case 16:
                                        downloading.appCurrentStatus = 0;
                                        break;

                                    default:
                                        break;
                                }
                            }
                            // The progress bar is redrawn from the model after the status mapping,
                            // so it reflects the new appCurrentStatus.
                            DownloadProgressHelper.updateProgress(this,
                                    downloading,
                                    progressBar);

                            // 任务状态也会更改弹窗
                            int state = downloading.status;

                            // The dialog is updated only while it is showing and belongs to this
                            // item's package.
                            if (updateDialog != null
                                    && updateDialog.isShowing()
                                    && updateDialog.getPackageName().equals(
                                    itemHolder.appDetails.packageName)) {
                                updateDialog
                                        .updateStatus(itemHolder.downloading.appCurrentStatus);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 最后一页时隐藏底部渐变
     */
    void updateGradientVisibility(int page) {
        // Only the last page hides the bottom gradient; with 4 pages, page 3 hides it.
        if (adapter != null && page == adapter.getCount() - 1) {
            gradientView.setVisibility(View.INVISIBLE);
        } else {
            gradientView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-runs the same async download query as onCreate, with results again going to a new
     * DownloadQueryListener.
     */
    void queryDownloadTasks() {
        DownloadQuery downloadQuery = new DownloadQuery().setFilterByStatus(7);
        downloadHelper.queryAsync(downloadQuery, new DownloadQueryListener(this));
    }

    @Override
    protected void onDestroy() {

        // Each registration is released only if it was created, which covers the no-update path
        // where onCreate skipped them.
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    stateReceiver);
            stateReceiver = null;
        }

        if (downloadCursor != null) {
            if (contentObserver != null)
                downloadCursor.unregisterContentObserver(contentObserver);
            if (dataSetObserver != null)
                downloadCursor.unregisterDataSetObserver(dataSetObserver);
        }

        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }

        super.onDestroy();
    }

}
