/*
 * Lists installed apps so the user can uninstall them, page by page in a vertical pager. onCreate
 * registers a receiver for package add, remove and replace broadcasts, builds the header views,
 * and reads the local package names. When there are any, it loads details and starts a network
 * request whose result goes to AppListLoadListener. When there are none, it shows the empty
 * container with a count of zero. The package-private helpers here read the shared adapter,
 * installedApps and usageRecords fields. Those helpers are the scroll bar and gradient updates,
 * size display, state marking, icon lookup and uninstall, and they let the listener, adapter and
 * task objects built around this activity call back into it. onDestroy unregisters the package
 * receiver.
 */
package com.letv.tvos.appstore.appmodule.appmanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.data.usage.AppUsageManager;
import com.letv.tvos.appstore.application.data.usage.AppUsageRecord;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.mineapp.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.ScroolBar;
import com.letv.tvos.statistics.LetvEventAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class AppUninstallActivity extends BaseActivity {

    LinearLayout localContainer;

    View rootView;

    private TextView installedAppText;

    private TextView hintText;

    private TextView sizeText;

    private BackButton backButton;

    FocusViewOnDraw focusView;

    View gradientView;

    ScroolBar scrollBar;

    LetvVerticalViewPager verticalPager;

    AppUninstallAdapter adapter;

    /**
     * Package names of locally installed apps from AppSimpleInfoModel; an empty or null list
     * selects the empty-screen branch in onCreate.
     */
    List<String> localPackageNames;

    /**
     * Installed app models that markAppStates flags in place; it does nothing while this is null
     * or empty.
     */
    List<AppSimpleInfoModel> installedApps;

    /** 应用使用记录 */
    List<AppUsageRecord> usageRecords;

    private PackageChangeReceiver packageChangeReceiver;

    int appCount;

    private PackageManager packageManager;

    boolean sizesLoaded = false;

    /**
     * Handler created at construction and bound to this activity.
     */
    Handler handler = new UninstallHandler(this);

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.bb_backbutton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        packageManager = getPackageManager();

        // The package receiver is kept in a field so onDestroy can unregister it.
        packageChangeReceiver = new PackageChangeReceiver(this, (byte) 0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so the filter needs the "package" scheme
        // or none of the three actions would match.
        intentFilter.addDataScheme("package");
        registerReceiver(packageChangeReceiver, intentFilter);

        // The layout is inflated detached so every view can be looked up and configured before
        // setContentView at the end of onCreate.
        rootView = View.inflate(this, R.layout.activity_app_uninstall, null);

        hintText = (TextView) rootView.findViewById(R.id.tv_you_do_not);
        installedAppText = (TextView) rootView
            .findViewById(R.id.tv_installed_app);
        // A vertical gradient from white to 0xFF929EB4 spans the sp_31 dimension in height; CLAMP
        // keeps the end colours beyond that range.
        installedAppText.getPaint().setShader(
            new LinearGradient(0, 0,
                0,
                getResources().getDimensionPixelSize(R.dimen.sp_31),
                Color.WHITE, 0xFF929EB4,
                Shader.TileMode.CLAMP));

        hintText.getPaint().setShader(
            new LinearGradient(
                0,
                0,
                0,
                getResources()
                    .getDimensionPixelSize(R.dimen.sp_31),
                Color.WHITE, 0xFF929EB4,
                Shader.TileMode.CLAMP));
        hintText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        installedAppText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        sizeText = (TextView) rootView
            .findViewById(R.id.tv_app_count_and_extra_space);

        backButton = (BackButton) rootView.findViewById(R.id.bb_backbutton);
        backButton.setTitleText(R.string.app_uninstall);

        backButton.setOnClickListener(this);

        focusView = (FocusViewOnDraw) rootView.findViewById(R.id.fv_move);
        focusView.setFocusPadding(getResources()
            .getDimensionPixelSize(R.dimen.dp_3));

        gradientView = rootView.findViewById(R.id.vw_app_mine_gradient);
        scrollBar = (ScroolBar) rootView.findViewById(R.id.sb_app_local);
        verticalPager = (LetvVerticalViewPager) rootView
            .findViewById(R.id.lvvp_app_local);
        localContainer = (LinearLayout) rootView
            .findViewById(R.id.ll_app_local_container);

        localPackageNames = AppSimpleInfoModel
            .getAllLocalAppPackageNames(this);

        // Details and the network request start only when at least one local package name exists.
        if (localPackageNames != null && localPackageNames.size() > 0) {
            if (localPackageNames != null && localPackageNames.size() > 0) {
                loadAppDetails();

                IRequest<List<AppSimpleInfoModel>> request = RequestMaker
                    .getInstance().getAppSimpleInfoByPackageNamesRequest(
                        localPackageNames);
                request
                    .setOnNetworkCompleteListener(new AppListLoadListener(this));
                request.start();
            }
        } else {
            setAppCountText(0);
            localContainer.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.INVISIBLE);
        }

        // At this point the adapter may still be null, and in that case the scroll bar is hidden.
        refreshScrollBar();

        verticalPager.setOnPageChangeListener(new PagerChangeListener(this, (byte) 0));

        verticalPager.setLoopEnabled(false);

        // markAppStates reads these usage records, so they must be set before it runs.
        usageRecords = AppUsageManager.getInstance(this).getUsageRecords();

        setContentView(rootView);
    }

    /**
     * The scroll bar appears only when the adapter has more than one page; it then shows the page
     * count and the pager's current page.
     */
    final void refreshScrollBar() {
        if (adapter != null && adapter.getCount() > 1) {
            scrollBar.setVisibility(View.VISIBLE);
            scrollBar.setPageCount(adapter.getCount());
            scrollBar.setCurrentPage(verticalPager.getCurrentPage());
        } else
            scrollBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds an HTML line of a total prefix, the app count, a suffix and the free space on the
     * data partition. Free bytes are available blocks times block size, divided by 1024 to give
     * KB. For example, 500000 KB is over 1024 but not over 1048576, so 500000/1024 = 488.28
     * becomes "488.3M". 2097152 KB becomes 2097152/1048576 = 2, shown as "2.00G".
     */
    private void setAppCountText(int appCount) {
        String prefix = "<font color=\"#87aed4\">"
            + getResources().getString(R.string.total) + "</font>";

        String count = "<font color=\"#abd711\">" + appCount + "</font>";

        String suffix = "<font color=\"#87aed4\">"
            + getResources().getString(R.string.app_size_and_extra_space)
            + "</font>";

        StringBuilder sb = new StringBuilder();

        sb.append("<font color=\"#abd711\">");

        File datadir = Environment.getDataDirectory();
        StatFs statfs = new StatFs(datadir.getPath());
        long size = statfs.getBlockSize();
        // The block count is multiplied by the long block size, so the product is computed as a
        // long.
        long available = statfs.getAvailableBlocks() * size;
        available /= 1024;

        String size2;

        if (available <= 1024)// KB
        {
            size2 = available + "KB";
        } else if (available <= 1048576)// M
        {
            DecimalFormat format = new DecimalFormat("#.0");
            float tmp = (float) available / 1024f;
            size2 = format.format(tmp) + "M";
        } else
// G
        {
            DecimalFormat format = new DecimalFormat("#.00");
            float tmp = (float) available / 1048576f;
            size2 = format.format(tmp) + "G";
        }

        sb.append(size2);

        sb.append("</font>");

        sizeText.setText(Html.fromHtml(prefix + count + suffix + sb.toString()));
    }

    /**
     * 最后一页时隐藏底部渐变
     */
    void updateGradientVisibility(int page) {
        // Only the last page hides the bottom gradient; with 3 pages, page 2 hides it and pages 0
        // and 1 show it.
        if (adapter != null && page == adapter.getCount() - 1) {
            gradientView.setVisibility(View.INVISIBLE);
        } else {
            gradientView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已有占用空间时直接显示，否则异步计算
     */
    void showAppSize(UninstallItemHolder holder, String packageName) {
        // A cached totalSize is shown directly; otherwise a PackageSizeTask is started for the
        // package and holder.
        if (!TextUtils.isEmpty(holder.appInfo.totalSize)) {
            holder.sizeText.setText(holder.appInfo.totalSize);
        } else {
            new PackageSizeTask(this, packageName, holder).execute(new String[]{""});
        }
    }

    /**
     * Returns null when the package is not found; the exception is only printed.
     */
    final Drawable getAppIcon(String packageName) {
        Drawable appIcon = null;
        try {
            appIcon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        return appIcon;
    }

    /**
     * ACTION_DELETE with a package: URI asks the system to uninstall that package; a removal is
     * then broadcast with the action the package receiver listens for.
     */
    void uninstallApp(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    /**
     * 根据更新列表、稍后安装列表和使用记录标记已安装应用
     */
    void markAppStates() {
        // Each pass compares every entry of a source list with every installed app and sets flags
        // on the matching models in installedApps.
        if (installedApps != null && installedApps.size() > 0) {
            List<AppDetailsModel> updateApps = AndroidApplication.instance.getUpdateApps();
            if (updateApps != null && updateApps.size() > 0) {
                for (AppDetailsModel updateApp : updateApps) {
                    for (AppSimpleInfoModel app : installedApps) {
                        if (app.packageName.equals(updateApp.packageName)) {
                            app.update = true;
                        }
                    }
                }
            }
            List<String> laterInstallPackages = AndroidApplication.instance.getLaterInstallPackages();
            if (laterInstallPackages != null && laterInstallPackages.size() > 0) {
                for (String packageName : laterInstallPackages) {
                    for (AppSimpleInfoModel app : installedApps) {
                        if (app.packageName.equals(packageName)) {
                            app.laterInstall = true;
                        }
                    }
                }
            }
            if (usageRecords != null && usageRecords.size() > 0) {
                // matched counts matches across all usage records, so only the first five matches
                // in usageRecords order copy their usedCount.
                int matched = 0;
                for (AppUsageRecord record : usageRecords) {
                    for (AppSimpleInfoModel app : installedApps) {
                        if (app.packageName.equals(record.packageName)) {
                            matched++;
                            // 七天内使用过
                            if (System.currentTimeMillis() - record.lastUsedTime < 604800000L) {
                                app.lastUsedTime = record.lastUsedTime;
                            }
                            if (matched <= 5) {
                                app.usedCount = record.usedCount;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前应用的占用空间
     */
    public final void queryPackageSize(String pkg, UninstallItemHolder holder) {
        try {
            // The package manager comes from the holder's view context.
            PackageManager pm = holder.sizeText.getContext()
                .getPackageManager(); // 得到pm对象
            // getPackageSizeInfo is not part of the public PackageManager API, so it is looked up
            // and invoked by reflection. The result arrives later through PackageStatsObserver.
            // Any failure is printed and leaves the holder unchanged.
            Method getPackageSizeInfo = PackageManager.class
                .getMethod(
                    "getPackageSizeInfo",
                    String.class,
                    IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, pkg,
                new PackageStatsObserver(this, holder));
        } catch (Exception e) {
            e.printStackTrace();
        } // 通过反射调用class中的方法
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy and then nulled so it is not
        // unregistered twice.
        if (packageChangeReceiver != null) {
            unregisterReceiver(packageChangeReceiver);
            packageChangeReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page start and end statistics use the class name, paired in onResume and onPause.
        LetvEventAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LetvEventAgent.onPageStart(this.getClass().getName());
    }
}
