/*
 * Shows the installed apps that have updates in a three-row, sideways-scrolling grid and keeps
 * each visible item in step with the download provider. setupPage reads the update list from the
 * application, builds the adapter, opens a watched download cursor with observers and starts an
 * async query for the initial state. handleDownloadCursor turns cursor rows into downloadingApps,
 * keyed by package name. notifyInputModeChanged then pushes that state into the bound view holders
 * and into an open update dialog. Everything setupPage registers is created only when updates
 * exist, and onDestroy releases it.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.InputModeListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageSignatureUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.appmanager.model.AppDownloadingModel;
import com.letv.tvos.appstore.appmodule.appmanager.model.DownloadUpdateUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.MetroView;
import com.letv.tvos.appstore.widget.recyclerview.CustomGridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdateActivity extends BaseActivity {
    private RelativeLayout noUpdateLayout;
    RelativeLayout updateAllLayout;
    private TextView updateCountText;
    private BackButton backButton;
    private MetroView updateAllButton;
    private CustomRecyclerView recyclerView;
    AppUpdateAdapter adapter;
    /**
     * Assigned from getAppDetails in setupPage; UpdateDialogCallback trims it when an app is
     * ignored.
     */
    List<AppDetailsModel> updateList;
    /**
     * Package names of updateList, built once in setupPage. handleDownloadCursor keeps only cursor
     * rows whose package is in here. It stays null when there are no updates.
     */
    List<String> updatingPackages;
    DownloadManager downloadClient;
    private Cursor downloadCursor;
    private AppUpdateDataObserver cursorDataSetObserver;
    private AppUpdateContentObserver cursorContentObserver;
    private DownloadCompleteReceiver2 downloadCompleteReceiver;
    /**
     * Download record per package name. It is created lazily by the first matching cursor row and
     * is null until then, so most readers check for null first.
     */
    Map<String, AppDownloadingModel> downloadingApps;
    AppUpdateDialog updateDialog;
    private InputModeListener focusCallback;
    TextView hideTextView;
    /**
     * Message 1 posted here recounts the updates and rebinds the adapter; see UpdateHandler.
     */
    Handler uiHandler = new UpdateHandler(this);
    /**
     * Set during a single cursor pass when any row matches an update package, and cleared at the
     * end of handleDownloadCursor. It therefore gates only that pass's refresh.
     */
    boolean hasDownloadingUpdate = false;
    private PackageRemovedReceiver2 packageRemovedReceiver;

    /**
     * A new dialog replaces the field on each click, and notifyInputModeChanged later pushes
     * status changes to it. The starting status is set only when the holder already has a download
     * record.
     */
    void showUpdateDialog(AppUpdateViewHolder viewHolder) {
        updateDialog = new AppUpdateDialog(this, new UpdateDialogCallback(this, viewHolder), viewHolder.model);
        if (viewHolder.downloadingModel != null) {
            updateDialog.setStatus(viewHolder.downloadingModel.appCurrentStatus);
        }
        updateDialog.show();
    }

    // Collects the download state of the packages listed for update and refreshes the visible items.
    void handleDownloadCursor(Cursor cursor) {
        // Rows whose package is not in updatingPackages are skipped, so downloads of other apps
        // never enter the map.
        while (cursor.moveToNext()) {
            long downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            // DownloadHelper parses both the package name and the app name from the row's user_id
            // column.
            String packageName = DownloadHelper.getInstance(AndroidApplication.instance).parsePackageName(userId);
            if (updatingPackages.contains(packageName)) {
                hasDownloadingUpdate = true;
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                int downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // Status 16 additionally shows a fixed toast for each matching row; the row is
                // still recorded below.
                if (downloadStatus == 16) {
                    Toast.makeText(this, "\u5931\u8d25\u4e86", Toast.LENGTH_SHORT).show();
                }
                long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                String mediaType = cursor.getString(cursor.getColumnIndexOrThrow("media_type"));
                String appName = DownloadHelper.getInstance(AndroidApplication.instance).parseAppName(userId);
                AppDownloadingModel appDownloadingModel = new AppDownloadingModel(downloadId, packageName, appName,
                        bytesSoFar, totalSize, downloadStatus, mediaType);
                if (downloadingApps == null) {
                    downloadingApps = new HashMap<>();
                }
                // A later row for the same package replaces the earlier entry, so the map keeps
                // the last row the cursor returns.
                downloadingApps.put(packageName, appDownloadingModel);
            }
        }
        // The cursor is closed here, so callers must pass in a cursor they no longer need.
        cursor.close();
        // Items are refreshed only when at least one row matched, which also guarantees that
        // downloadingApps exists when notifyInputModeChanged reads it.
        if (hasDownloadingUpdate) {
            notifyInputModeChanged();
        }
        hasDownloadingUpdate = false;
    }

    /**
     * Switches between the empty layout and the update-all layout. For n = 5, the text is "5" in
     * one font colour followed by the has_update_app_count string in another, built as HTML.
     */
    void showUpdateCount(int n) {
        if (n > 0) {
            this.noUpdateLayout.setVisibility(View.GONE);
            this.updateAllLayout.setVisibility(View.VISIBLE);
            String numberHtml = "<font color=\"#13fcff\">" + n + "</font>";
            String unitHtml = "<font color=\"#9ba8d2\">" + getResources().getString(R.string.has_update_app_count) + "</font>";
            updateCountText.setText(Html.fromHtml(numberHtml + unitHtml));
        } else {
            this.noUpdateLayout.setVisibility(View.VISIBLE);
            this.updateAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks only the item views currently attached to the RecyclerView. It looks one level into
     * each RelativeLayout for visible children tagged with an AppUpdateViewHolder, so off-screen
     * items are not touched. downloadingApps is read without a null check and must already exist.
     */
    final void notifyInputModeChanged() {
        for (int j = 0; j < recyclerView.getChildCount(); j++) {
            View itemView = recyclerView.getChildAt(j);
            if (itemView != null && itemView instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) itemView;
                for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                    View v = relativeLayout.getChildAt(i);
                    if (v.getVisibility() == View.VISIBLE) {
                        Object object = v.getTag();
                        if (object != null && object instanceof AppUpdateViewHolder) {
                            AppUpdateViewHolder appUpdateViewHolder = (AppUpdateViewHolder) object;
                            if (downloadingApps.containsKey((appUpdateViewHolder.model.pkg))) {
                                appUpdateViewHolder.downloadingModel = downloadingApps.get(appUpdateViewHolder.model.pkg);
                                // Updates the holder's progress bar from its new download record;
                                // the returned description is not used.
                                DownloadUpdateUtil.setWidgetStatusAndGetDesc(this, appUpdateViewHolder.downloadingModel, appUpdateViewHolder.progressBar);
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    // Only a dialog opened for this item's package follows its
                                    // status.
                                    if (updateDialog.getPackageName().equals(appUpdateViewHolder.model.pkg)) {
                                        updateDialog.setStatus(appUpdateViewHolder.downloadingModel.appCurrentStatus);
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
     * Re-runs the status-7 query asynchronously. The result arrives in AppUpdateCursorListener.
     */
    void refreshDownloadState() {
        DownloadQuery downloadQuery = new DownloadQuery().setFilterByStatus(7);
        downloadClient.queryAsync(downloadQuery, new AppUpdateCursorListener(this));
    }

    @Override
    protected final void initViews() {
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_update);
    }

    @Override
    protected final void initData() {
        noUpdateLayout = (RelativeLayout) findViewById(R.id.rl_app_no_update);
        updateAllLayout = (RelativeLayout) findViewById(R.id.rl_update_all);
        updateCountText = (TextView) findViewById(R.id.tv_need_update_app_count);
        backButton = (BackButton) findViewById(R.id.bb_backbutton);
        backButton.setTitle(R.string.manage_appupdate);
        updateAllButton = (MetroView) findViewById(R.id.metroview_update_all);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerview_app_update);
        // The height is three times the sum of the two dimensions, one per grid row. If they
        // resolve to 162 and 29 pixels, the list is (162 + 29) * 3 = 573 pixels tall.
        int recyclerViewHeight = (getResources().getDimensionPixelOffset(R.dimen.dp_162) + getResources().getDimensionPixelOffset(R.dimen.dp_29)) * 3;
        recyclerView.getLayoutParams().height = recyclerViewHeight;
        recyclerView.setHasFixedSize(true);
        // Three spans laid out horizontally means items fill three rows and the list scrolls
        // sideways.
        recyclerView.setLayoutManager(new CustomGridLayoutManager(this, 3, CustomGridLayoutManager.HORIZONTAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Focus sink used by FocusChangeListener and ScrollFocusListener.
        hideTextView = (TextView) findViewById(R.id.hide_tv);
    }

    @Override
    protected final void bindListeners() {
        updateAllButton.setOnClickListener(this);
        findViewById(R.id.vw_title).setOnClickListener(this);
        // Input-mode changes reported by BaseActivity move focus onto or away from hideTextView.
        focusCallback = new FocusChangeListener(this);
        addModeListener(focusCallback);
        recyclerView.setOnScrollListener(new ScrollFocusListener(this));
    }

    @Override
    protected final void setupPage() {
        updateList = AndroidApplication.instance.getAppDetails();
        // The adapter, download client, cursor, observers and receivers are created only in this
        // branch; otherwise they stay null, which onDestroy checks field by field.
        if (updateList != null && updateList.size() > 0) {
            noUpdateLayout.setVisibility(View.GONE);
            updateAllLayout.setVisibility(View.VISIBLE);
            updatingPackages = new ArrayList<>();
            for (AppDetailsModel appDetailsModel : updateList) {
                updatingPackages.add(appDetailsModel.pkg);
            }
            adapter = new AppUpdateAdapter(this, updateList, R.layout.item_app_update, new ItemClickListener(this));
            recyclerView.setAdapter(adapter);
            // downloadClient is created only here, so refreshDownloadState requires that this
            // branch has run.
            downloadClient = new DownloadManager(getContentResolver(), getPackageName());
            DownloadQuery downloadFilter1 = new DownloadQuery().setFilterByStatus(3);
            // A synchronous query filtered by status 3 supplies the watched cursor. It is handed
            // to the activity's managed cursors, and its observers are removed in onDestroy.
            downloadCursor = downloadClient.query(downloadFilter1);
            startManagingCursor(downloadCursor);
            cursorDataSetObserver = new AppUpdateDataObserver(this);
            cursorContentObserver = new AppUpdateContentObserver(this);
            downloadCursor.registerContentObserver(cursorContentObserver);
            downloadCursor.registerDataSetObserver(cursorDataSetObserver);
            DownloadQuery downloadfilter2 = new DownloadQuery().setFilterByStatus(7);
            // A separate asynchronous query filtered by status 7 loads the initial download state
            // through AppUpdateCursorListener.
            downloadClient.queryAsync(downloadfilter2, new AppUpdateCursorListener(this));
            showUpdateCount(updateList.size());

            this.downloadCompleteReceiver = new DownloadCompleteReceiver2(this);
            // This receiver is registered on the context, while the one below goes through
            // LocalBroadcastManager, so onDestroy unregisters each through its own channel.
            registerReceiver(downloadCompleteReceiver, new IntentFilter("com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));
            packageRemovedReceiver = new PackageRemovedReceiver2(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(packageRemovedReceiver,
                    new IntentFilter("com.tv.mobile.app.state.updata"));
        } else {
            noUpdateLayout.setVisibility(View.VISIBLE);
            updateAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.metroview_update_all:
                if (DeviceUtil.isNetworkConnected(this)) {
                    // The list is read fresh from the application rather than from updateList.
                    List<AppDetailsModel> list = AndroidApplication.instance.getAppDetails();
                    List<AppDetailsModel> signatureInvalidlist = null;
                    int allNeedSize = 0;
                    // Any app whose installed signature MD5 differs from its expected signMd5 is
                    // set aside. Only the sizes of the others are added to the space needed.
                    for (AppDetailsModel app : list) {
                        if (!PackageSignatureUtil.checkSignature(AppUpdateActivity.this, app.pkg, app.name,
                                AppUtils.md5(PackageSignatureUtil.getAppSignature(AppUpdateActivity.this,
                                        app.pkg)), app.signMd5)) {
                            if (signatureInvalidlist == null) {
                                signatureInvalidlist = new ArrayList<>();
                            }
                            signatureInvalidlist.add(app);
                        } else {
                            allNeedSize += app.size;
                        }
                    }
                    // Filtering a copy leaves the application's own list untouched by removeAll.
                    List<AppDetailsModel> allList = new ArrayList<>();
                    allList.addAll(list);
                    if (allList.size() > 0 && signatureInvalidlist != null && signatureInvalidlist.size() > 0) {
                        allList.removeAll(signatureInvalidlist);
                    }
                    // Space is checked once against the summed size of all valid apps. When it is
                    // short, nothing is queued and the slimming dialog is offered instead.
                    if (!AppUtils.hasEnoughDataSpace(allNeedSize)) {
                        if (this != null && !isFinishing()) {
                            ConfirmDialog slimmingDialog = new ConfirmDialog(this, true, "",
                                    getString(R.string.reminder),
                                    getString(R.string.no_space),
                                    getString(R.string.go_slimming),
                                    getString(R.string.ignore));
                            slimmingDialog.setListener(new ActivitySlimmingListener(this, slimmingDialog));
                            slimmingDialog.show();
                        }
                    } else if (allList.size() > 0) {
                        for (AppDetailsModel appDetailsModel : allList) {
                            // Apps that already have a download record are skipped, so pressing
                            // the button again does not re-queue packages already seen in the
                            // download cursor.
                            if (downloadingApps == null || !downloadingApps.containsKey(appDetailsModel.pkg)) {
                                DownloadHelper.getInstance(AppUpdateActivity.this).enqueueDownload(AppUpdateActivity.this,
                                        appDetailsModel.pkg,
                                        appDetailsModel.name,
                                        appDetailsModel.downloadUrl,
                                        appDetailsModel.versionCode + "",
                                        AppConstants.typeTwo,
                                        "from_update_page_update");
                            }
                        }
                        // Tracked only when space sufficed and at least one valid app was present.
                        StatisticsUtil.trackEvent(this, "click_upgrade_all");
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                }
                break;
            // The title view acts as a back control.
            case R.id.vw_title:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each step is guarded because setupPage skips these registrations when there are no
        // updates.
        if (packageRemovedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(packageRemovedReceiver);
            packageRemovedReceiver = null;
        }
        if (downloadCursor != null) {
            if (cursorContentObserver != null) {
                downloadCursor.unregisterContentObserver(cursorContentObserver);
            }
            if (cursorDataSetObserver != null) {
                downloadCursor.unregisterDataSetObserver(cursorDataSetObserver);
            }
        }
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
        super.onDestroy();
    }
}
