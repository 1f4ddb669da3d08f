/*
 * Sets up process-wide state when the app starts: the statistics agent, storage paths, the
 * download manager, a per-launch session id, image cache limits and several broadcast receivers.
 * Static fields hold the single instance along with version, device and preference values for
 * other code to read. When a download finishes, DownReceiver marks the record and starts a silent
 * or normal install. When an install succeeds, InstallReceiver marks the record, deletes the APK,
 * removes the app from the update list, reports the install and refreshes launcher badges. A count
 * of started activities drives the foreground and background events sent to Agent.
 */
package com.letv.tvos.appstore;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.base.LogCat;
import com.letv.tvos.appstore.config.P_REPORTAPPINSTALLSUCCESS;
import com.letv.tvos.appstore.download.DownloadInfo;
import com.letv.tvos.appstore.download.DownloadInfoDao;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.download.Downloader;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.model.CategoryModel;
import com.letv.tvos.appstore.model.NeedUpdateAppsModel;
import com.letv.tvos.appstore.util.DeviceUitl;
import com.letv.tvos.appstore.util.LauncherBadgeUtil;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.statistics.Statistics;
import org.apache.commons.codec.digest.DigestUtils;
import com.telledex.sdk.statistics.Agent;
import com.telledex.sdk.statistics.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TvStoreApplication extends Application {
	private String eth0Mac;
	/**
	 * Set once per process in onCreate as the MD5 hex of the device MAC joined with the launch
	 * time in milliseconds, so each launch gets a new 32-character id.
	 */
	public static  String sessionID;
	public NeedUpdateAppsModel needUpdateAppsModel;

	public static final List<String> DEVICE_PATHS = new ArrayList<String>();

	public static String APPSTORE_CACHE_PATH = null;
	public static String APP_DOWNLOAD_SAVA_PATH = null;
	public static boolean SDCARD_IS_OK = false;
	public static List<CategoryModel> CATEGORYS = new ArrayList<CategoryModel>();
	/**
	 * Assigned in onCreate; the receivers read it, so they depend on onCreate having run.
	 */
	public static TvStoreApplication tvStoreApplication;
	private QuietInstallSuccessReceiver quietInstallSuccessReceiver;
	private QuietInstallFailedReceiver quietInstallFailedReceiver;
	public Downloader downloader;

	public static boolean isHaveQuietInstall = false;
	public static boolean isHaveFileManager = false;

	public static String TerminalSeries;
	public static int VersionCode;
	public static String VersionName;
	public static boolean isRemind;
	/**
	 * Number of activities started but not yet stopped; zero means no activity is visible.
	 */
	private int showingActivityCount;


	@Override
	public void onCreate() {

		super.onCreate();
		// Agent is initialised before the lifecycle callbacks below call onEnterForeground and
		// onEnterBackground on it.
		Agent.init(this);
		
		eth0Mac=Utils.getNetMac(this);
		
		quietInstallSuccessReceiver = new QuietInstallSuccessReceiver();
		quietInstallFailedReceiver = new QuietInstallFailedReceiver();
		// These two receivers only log or show toasts for the package installer's quiet-install
		// result broadcasts.
		registerReceiver(quietInstallSuccessReceiver, new IntentFilter("com.android.packageinstaller.action.APP_INSTALL_SUCCESS"));
		registerReceiver(quietInstallFailedReceiver, new IntentFilter("com.android.packageinstaller.action.APP_INSTALL_FAILED"));

		com.letv.tvos.appstore.util.Utils.initAppstorePath(this);

		isHaveQuietInstall = com.letv.tvos.appstore.util.Utils.hasQuietInstallReceiverInit(this);
		isHaveFileManager = com.letv.tvos.appstore.util.Utils.hasFileManagerInit(this);
		tvStoreApplication = this;
		DownloadManager.init(this);
		sessionID=DigestUtils.md5Hex(DeviceUitl.getMacAddress(this)+System.currentTimeMillis());

		// 修改图片缓存
		BitmapAjaxCallback.setMaxPixelLimit(2000000);
		// AQuery's file cache goes into the app's own cache directory, and the limit above caps
		// the in-memory bitmaps at 2,000,000 pixels.
		AQUtility.setCacheDir(this.getCacheDir());
		needUpdateAppsModel = new NeedUpdateAppsModel();
		startService(new Intent("com.letv.tvos.checkappupdateservice"));
		DownReceiver mDownReceiver = new DownReceiver();
		registerReceiver(mDownReceiver, new IntentFilter("com.letv.downloadresult"));
		
		InstallReceiver mInstallReceiver = new InstallReceiver();
		registerReceiver(mInstallReceiver, new IntentFilter("com.letv.tvos.appstore.install.success"));
		// Only the version lookups throw NameNotFoundException; if getVersionCode throws,
		// VersionName and isRemind are skipped and keep their defaults of null and false.
		try {
			TerminalSeries = com.letv.tvos.appstore.util.Utils.getTerminalSeries();
			VersionCode = com.letv.tvos.appstore.util.Utils.getVersionCode(this);
			VersionName = com.letv.tvos.appstore.util.Utils.getVersionName(this);
			SharedPreferences sp = getSharedPreferences("no_remind", Context.MODE_PRIVATE);
			// When the key has never been written, reminders count as off (false).
			isRemind = sp.getBoolean("is_remind", false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//验证token
		verifyToken();
		
		//统计应用是否在前台
		showingActivityCount=0;
		// Android starts the next activity before it stops the previous one. When going from A to
		// B, the count runs 1 → 2 → 1 and never reaches 0, so background and foreground events
		// fire only when the whole app leaves or returns.
		this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
				showingActivityCount--;
				if(showingActivityCount==0){
					Agent.onEnterBackground(tvStoreApplication);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				if(showingActivityCount==0){
					Agent.onEnterForeground(tvStoreApplication);
				}
				showingActivityCount++;
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

			@Override
			public void onActivityResumed(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {}

			@Override
			public void onActivityDestroyed(Activity activity) {}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
		});
		
	}

	

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		// Clears AQuery's in-memory bitmap cache to give memory back to the system.
		super.onLowMemory();
		BitmapAjaxCallback.clearCache();
	}
	
	
	/**
	 * Starts account token verification at launch; the callbacks are empty, so nothing here
	 * depends on the outcome.
	 */
	private void verifyToken(){
		LogCat.d("log_store", "AppStore start 开始验证token");
		Account.verifyToken(getApplicationContext(), new Account.onGetUserResult() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onError() {
			}
			
			@Override
			public void noVerify() {
			}
		});
	}
	
	/**
	 * Returns the MAC read once in onCreate through the statistics SDK's Utils, not the one from
	 * DeviceUitl.
	 */
	public String getEth0Mac(){
		return this.eth0Mac; 
	}
	
	class QuietInstallSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogCat.e("holy", "Success:"+intent.toString());
			// Logs only the reason extra from the success broadcast; nothing else is done with it.
			String name = intent.getStringExtra("com.android.packageinstaller.InstallQuietReceiver.REASON");
			LogCat.i("holy", name);
		}
	}

	class QuietInstallFailedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When storage_error_reason is present, it is put in front of the "uninstall unused
			// apps" text; otherwise a generic retry message is shown.
			String reason = intent.getStringExtra("storage_error_reason");
			if (reason != null) {
				UIUtils.showToast(context, reason + getResources().getString(R.string.uninstall_not_use_app));
			} else {
				UIUtils.showToast(context, getResources().getString(R.string.install_fail_again));
			}
			Downloader downloader = tvStoreApplication.downloader;
		}
	}
	class DownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a state or id are dropped. State 4 is handled as a finished
			// download and state 5 only logs a failure.
			if("com.letv.downloadresult".equals(intent.getAction())){
				int state = intent.getIntExtra("state",-1);
				if(state ==-1){
					return;
				}
				String id = intent.getStringExtra("id");
				if(id==null){
					return;
				}
				switch(state){
				case 4:
					Log.i("TvStoreApplication",id+":"+"主线程收到下载完成消息");
					String path = intent.getStringExtra("path");
					DownloadInfoDao dao = DownloadInfoDao.getInstance(getApplicationContext());
					// Installs only when the path is among the DAO's undone entries, so a repeated
					// completion broadcast for a record that is already done does not trigger a
					// second install.
					if(path!=null && dao!=null && dao.queryUndone().contains(path)){
						if(dao!=null){
							// Status 8 is written before the install starts; InstallReceiver later
							// writes 9 once the package is installed.
							dao.update(id, 8);
						}
						String isSilentInstall = intent.getStringExtra("reserve3");
						// reserve3 "0" forces a normal install (mode 0) even when quiet install is
						// available; any other value, or none, uses silent mode 1 when a
						// quiet-install receiver exists.
						if(isSilentInstall != null && isSilentInstall.equalsIgnoreCase("0")) {
							com.letv.tvos.appstore.util.Utils.installAPKFile(tvStoreApplication, path, 0);
						} else {
							if(com.letv.tvos.appstore.util.Utils.hasQuietInstallReceiver()){
								Log.i("TvStoreApplication", id + ":" + "尝试静默安装");
								com.letv.tvos.appstore.util.Utils.installAPKFile(tvStoreApplication,path,1);
							}else {
								Log.i("TvStoreApplication",id+":"+"尝试普通安装");
								com.letv.tvos.appstore.util.Utils.installAPKFile(tvStoreApplication, path,0);
							}
						}
					}
					String verson = intent.getStringExtra("reserve1");
					// Counted for every completion broadcast, even when no install was started; a
					// missing reserve1 becomes the string "null".
					Statistics.DownloadCount(context, id, ""+verson);
					break;
				case 5:
					Log.i("TvStoreApplication",id+":"+"主线程收到下载失败消息");
					break;
				}
				
				
			}
		}
	}
	
	class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadInfoDao dao = DownloadInfoDao.getInstance(getApplicationContext());
			String packageName = intent.getStringExtra("packageName");
			if(packageName==null){
				return;
			}
			if(dao!=null){
				// Updates by package name, in the same argument slot where DownReceiver passes the
				// download id, so both must identify the same record.
				dao.update(packageName, 9);
				DownloadInfo downloadInfo = dao.query(packageName);
				if(downloadInfo!=null && downloadInfo.getPath()!=null){
					// After a successful install the downloaded APK is deleted, and the result is
					// logged.
					boolean isSuccess = com.letv.tvos.appstore.util.Utils.deleteFile(downloadInfo.getPath());
					Log.i("TvStoreApplication", "删除了APK，地址："+downloadInfo.getPath()+",结果状态："+isSuccess);
			    }
			}
			Log.i("TvStoreApplication",intent.getStringExtra("packageName")+":"+"主线程收到安装完成消息");
			if(tvStoreApplication !=null && tvStoreApplication.needUpdateAppsModel!=null){
				tvStoreApplication.needUpdateAppsModel.removeUpdatedAppFromList(intent
					.getStringExtra("packageName"));
			}
			
			// Scans the installed packages for the broadcast's package name. Only the first match
			// is reported, and if the package is not found, no report is sent.
			PackageManager pManager=tvStoreApplication.getPackageManager();  
		    List<PackageInfo> packages = pManager.getInstalledPackages(0);
		    for (int i = 0; i < packages.size(); i++) {
		            PackageInfo pinfo = packages.get(i);
		            if (!packageName.equals(pinfo.packageName)) {
		            	continue;
		            }
		            String appName = pManager.getApplicationLabel(pinfo.applicationInfo).toString();
		            if (appName!=null) {
		            	String mac = "";
		            	if (tvStoreApplication != null){
		            		mac = DeviceUitl.getMacAddress(tvStoreApplication);
		            	}
						// The report fields are filled before the report call; an empty string is
						// used when the MAC, device name or user data is missing.
						P_REPORTAPPINSTALLSUCCESS.Mac.setValue(mac);
		            	String deviceModel = "";
		            	if(ChannelManager.getDeviceExactName(tvStoreApplication)!=null){
		            		deviceModel = ChannelManager.getDeviceExactName(tvStoreApplication);
		            	}
						P_REPORTAPPINSTALLSUCCESS.DeviceModel.setValue(deviceModel);
						if (Account.userData != null){
							P_REPORTAPPINSTALLSUCCESS.UserCenterId.setValue(Account.userData);
						} else {
							P_REPORTAPPINSTALLSUCCESS.UserCenterId.setValue("");
						}
                        P_REPORTAPPINSTALLSUCCESS.PackageName.setValue(packageName);
						Api.reportAppInstallSuccess(getApplicationContext(), null);
		            }
		            break;
		        }
			// Badges are refreshed for every broadcast that carries a package name, whether or not
			// the package was found.
			LauncherBadgeUtil.updateAppUpdateBadgeCount();
			LauncherBadgeUtil.updateUIWhenAppNeedUpdate();
		}
	}

}
