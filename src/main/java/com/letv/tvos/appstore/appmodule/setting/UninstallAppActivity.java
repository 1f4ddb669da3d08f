/*
 * Lists installed apps for removal, with their count and the free space on internal data storage.
 * setupPage registers a receiver for package add, replace and remove broadcasts and reads the
 * installed package names. If there are any, it shows the count and asks the server for their
 * details through UninstallLoadListener; otherwise it shows the empty layout. It also loads
 * startup records, which refreshAppList joins with update, later-install and usage data to flag
 * entries in appList. The static notify methods take the activity after appList changes: they
 * recompute count and disk space, switch to the empty layout on an empty list, and refresh the
 * adapter.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.InputModeListener;
import com.letv.tvos.appstore.application.database.AppStartUpRecord;
import com.letv.tvos.appstore.application.database.AppStartupRecordDao;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.FileSizeFormatter;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.adapter.ManagedAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.recyclerview.CustomGridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.FFocusCustomRecyclerView;

import java.util.List;

public class UninstallAppActivity extends BaseActivity {

    /**
     * 已装应用列表控件
     */
    FFocusCustomRecyclerView appListView;
    
    /**
     * 控件
     */
    RelativeLayout contentLayout,emptyLayout,rateLayout;
    
    private TextView countView;
    TextView hideView;
    /**
     * 应用列表适配器
     */
    ManagedAppAdapter adapter;
    private LinearLayout titleLayout;
   
    /**
     * 应用列表数据
     */
    List<String> packageNames;
    
    /**
     * 存储空间容量提示
     */
    private TextView diskSizeView;
    
    /**
     * 已安装应用变化广播接收器
     */
    private PackageChangeReceiver packageReceiver;
    
    /** 
     * 应用信息
     */
    List<AppSimpleInfoModel> appList;
    
	/**
	 * 应用启动次数记录
	 */
	List<AppStartUpRecord> usageRecords;

    /**
     * Kept so onDestroy removes the same listener that bindListeners added.
     */
    private InputModeListener scrollCallback;
		
    /**
     * 更新应用个数和空间容量显示
     * 
     * @param count
     */
    private void updateCountAndDiskSize(int count) {
        // 更新应用总数
        countView.setText("" + count);

        // 更新存储空间剩余量
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both values are held as long before multiplying, so a large disk does not overflow int
        // arithmetic.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The result is in units of 1,024 bytes: for example, 1,000 blocks × 4,096 bytes / 1,024 =
        // 4,000.
        long size = availableBlocks * blockSize / 1024;
        diskSizeView.setText(FileSizeFormatter
                .formatFileSize(size));
    }

    /**
     * 标记应用的可更新、稍后安装及使用记录状态
     */
    static void refreshAppList(UninstallAppActivity activity) {
        // This method only sets flags and never clears one. Each pass compares every pair, so
        // every appList entry must have a non-null pkg or equals throws.
        if (activity.appList != null && activity.appList.size() > 0) {
            // An app gets update = true when its package matches an entry in the application's
            // update details.
            List<AppDetailsModel> updatableApps = AndroidApplication.instance.getAppDetails();
            if (updatableApps != null && updatableApps.size() > 0) {
                for (AppDetailsModel detailsModel : updatableApps) {
                    for (AppSimpleInfoModel appInfoModel : activity.appList) {
                        if (appInfoModel.pkg.equals(detailsModel.pkg)) {
                            appInfoModel.update = true;
                        }
                    }
                }
            }
            // Packages in the application's later-install id list get laterInstall = true.
            List<String> laterInstallPackages = AndroidApplication.getAppIds();
            if (laterInstallPackages != null && laterInstallPackages.size() > 0) {
                for (String pkgName : laterInstallPackages) {
                    for (AppSimpleInfoModel appInfoModel : activity.appList) {
                        if (appInfoModel.pkg.equals(pkgName)) {
                            appInfoModel.laterInstall = true;
                        }
                    }
                }
            }
            if (activity.usageRecords != null && activity.usageRecords.size() > 0) {
                // matched counts matches across all records, not per app. From the sixth matching
                // record on, lastUsedTime can still be set but usedCount no longer is.
                int matched = 0;
                for (AppStartUpRecord record : activity.usageRecords) {
                    for (AppSimpleInfoModel appInfoModel : activity.appList) {
                        if (appInfoModel.pkg.equals(record.packageName)) {
                            matched++;
                            // 一周内使用过
                            if (System.currentTimeMillis() - record.time < 604800000L) {
                                appInfoModel.lastUsedTime = record.time;
                            }
                            // 只有前5条匹配记录计入使用次数
                            if (matched <= 5) {
                                appInfoModel.usedCount = record.count;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新应用个数及列表
     */
    static void notifyAppListChanged(UninstallAppActivity activity) {
        // Nothing here makes the content layout visible again after the empty layout has been
        // shown.
        activity.updateCountAndDiskSize(activity.appList == null ? 0 : activity.appList.size());
        if (activity.appList == null || activity.appList.size() == 0) {
            activity.updateCountAndDiskSize(0);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
        }
        // The adapter is null until the first load builds it; in that case only the count and disk
        // text change.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新应用个数及列表，并将焦点移到评分区域
     */
    static void notifyAppRemoved(UninstallAppActivity activity) {
        activity.updateCountAndDiskSize(activity.appList == null ? 0 : activity.appList.size());
        if (activity.appList == null || activity.appList.size() == 0) {
            activity.updateCountAndDiskSize(0);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
        }
        // Focus is parked on the rate area, and the list's next scroll animates again, before the data
        // change is announced.
        if (activity.adapter != null) {
            // The rate area is made focusable before requestFocus, since an unfocusable view
            // cannot take focus.
            activity.rateLayout.setFocusable(true);
            activity.rateLayout.requestFocus();
            activity.appListView.resetFirstScroll(true);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新应用个数及列表，并将焦点移到评分区域
     */
    static void notifyAppAdded(UninstallAppActivity activity) {
        // Same steps as notifyAppRemoved.
        activity.updateCountAndDiskSize(activity.appList == null ? 0 : activity.appList.size());
        if (activity.appList == null || activity.appList.size() == 0) {
            activity.updateCountAndDiskSize(0);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
        }
        if (activity.adapter != null) {
            activity.rateLayout.setFocusable(true);
            activity.rateLayout.requestFocus();
            activity.appListView.resetFirstScroll(true);
            activity.adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 处理远程中控指令
     * @param model
     * @param keyCode
     * @param name
     */
    @Override
    public final boolean handleSceneCommand(int model, String name, String keyCode) {
         // Matches the spoken name against display names, and the first equal entry opens the
         // system uninstall screen. Before appList is loaded, every name falls through.
         if (appList == null) {
             return super.handleSceneCommand(model, name, keyCode);
         }
         for (AppSimpleInfoModel appInfoModel : appList) {
            // equals is called on name, so a null name throws; a match is exact and
            // case-sensitive.
            if (name.equals(appInfoModel.name)) {
                // do uninstall
                String pkgName = appInfoModel.pkg;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                // The package: URI names the app that ACTION_DELETE should remove.
                intent.setData(Uri.parse("package:" + pkgName));
                startActivity(intent);
                // true reports the command as handled, so the base class does not see it.
                return true;
            }

        }
        return super.handleSceneCommand(model, name, keyCode);
    }

    @Override
    protected final void initViews() {
    	//fullScreen setflag
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window feature and flags are set before setContentView, which requestWindowFeature
        // requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_uninstall_app);
    }

    @Override
    protected final void initData() {
    	appListView = (FFocusCustomRecyclerView) findViewById(R.id.uninstallappcustomrecyclerview);
        // Height is dp_50 plus three times (dp_162 + dp_29), one term per row of the three-span
        // horizontal grid set below.
        appListView.getLayoutParams().height=(getResources().getDimensionPixelOffset(R.dimen.dp_50))
    			+3*(getResources().getDimensionPixelOffset(R.dimen.dp_162)+getResources().getDimensionPixelOffset(R.dimen.dp_29));
        // Adapter changes do not resize the list, which matches its fixed height.
        appListView.setHasFixedSize(true);
        appListView.setLayoutManager(new CustomGridLayoutManager(this, 3,
                CustomGridLayoutManager.HORIZONTAL));
        appListView.setItemAnimator(new DefaultItemAnimator());
        emptyLayout= (RelativeLayout)findViewById(R.id.rl_noninstallapp);
        contentLayout=(RelativeLayout)findViewById(R.id.rl_content);

        countView = (TextView) findViewById(R.id.tv_activity_uninstallapp_count);
        diskSizeView = (TextView) findViewById(R.id.tv_activity_uninstallapp_disksize);
        titleLayout = (LinearLayout) findViewById(R.id.ll_activity_uninstallapp_title);
        rateLayout=(RelativeLayout)findViewById(R.id.rateRL);
        hideView=(TextView)findViewById(R.id.hide_tv);
        
    }

    @Override
    protected final void bindListeners() {
        titleLayout.setOnClickListener(this);

        scrollCallback = new UninstallFocusListener(this);
        // 注册状态监听
        addModeListener(scrollCallback);
        // 注册滚动监听
        appListView.setOnScrollListener(new UninstallScrollListener(this));
    }

    @Override
    protected final void setupPage() {
    	
		// Register
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Removal, replacement and installation are all received, so the list can follow each kind
        // of change.
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        // Registered before the package names are read, so changes from this point on reach the
        // receiver.
        registerReceiver(packageReceiver, intentFilter);
        // 安装的应用
        packageNames = AppSimpleInfoModel
                .getAllLocalAppPackageNames(this);
    	if(packageNames != null && packageNames.size() > 0) {
        	// Count, disk
            updateCountAndDiskSize(packageNames.size());
        	if (packageNames != null && packageNames.size() > 0) {
                showLoadingDialog();
    	        IRequest<List<AppSimpleInfoModel>> request = RequestMaker.getInstance()
    	        		.getAppSimpleInfoByPackageNamesRequest(packageNames);
    	        // The listener is attached before start so the result cannot arrive without a
    	        // handler.
    	        request.setOnNetworkCompleteListener(new UninstallLoadListener(this));
    	        request.start();
            }
        }else{
        	// Count, disk
            updateCountAndDiskSize(0);
        	emptyLayout.setVisibility(View.VISIBLE);
        	contentLayout.setVisibility(View.GONE);
        }
    	
    	AppStartupRecordDao startupDao = AppStartupRecordDao.getInstance(this);
    	// These records feed the usage pass of refreshAppList, which is skipped while they are
    	// null or empty.
    	usageRecords = startupDao.getAllRecords();
    	
      enablePageNav();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.ll_activity_uninstallapp_title:
            // A click on the title area closes the page.
            UninstallAppActivity.this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        // UnRegister
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            // Cleared after unregistering so a second onDestroy does not unregister again, which
            // Android would reject.
            packageReceiver = null;
        }
        // Pairs with addModeListener in bindListeners, so the base activity holds no callback into
        // a destroyed page.
        removeModeListener(scrollCallback);

        super.onDestroy();
    }

}
