/*
 * Process-wide application object that publishes itself in the static instance field and sets up
 * the tracker, download helper, screen width, caches, receivers, services and push registration in
 * onCreate. It holds session state shared by screens: the loaded and pending flags, the user token
 * with its loggedIn flag, cached app details and the string and subject-progress maps. exitAll
 * finishes every activity in activityStack, resets the flags and clears caches and downloads. The
 * login path depends on the channel id: the two listed ids use account auto-login, and any other
 * channel reuses a stored third-party token.
 */
package com.letv.tvos.appstore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.letv.android.lcm.LetvPushManager;
import com.letv.tracker2.agnes.Agnes;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.account.AccountUtil;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.imagecache.ImageCacheManager;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AdvertiseModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;
import com.letv.tvos.appstore.broadcast.LetvStoreQuietInstallReceiver;
import com.letv.tvos.appstore.httpservice.HttpWebService;
import com.letv.tvos.appstore.service.AppMonitoringService;
import com.letv.tvos.appstore.service.ListenNetStateService;
import com.letv.tvos.downloadprovider.DownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidApplication extends Application {

	public static List<Activity> activityStack = new ArrayList<Activity>();

	/**
	 * Null until onCreate runs. Static code and the channel checks below read it.
	 */
	public static AndroidApplication instance;
	/**
	 * May be null: it starts null, and exitAll sets it back to null. Within this class only
	 * resetAppIds gives it a fresh empty list. getAppIds hands out this same list.
	 */
	public static List<String> appIds;

	public static boolean debugMode = false;
	public static Bitmap splashBitmap;

	private boolean loaded = false;
	private boolean pending = false;
	private boolean online = false;

	private String userToken;

	public DownloadHelper downloadHelper;

	List<AppDetailsModel> appDetails;

	String channel = "";

	public int screenWidth;

	private Map<String, String> stringCache;
	private Map<String, SubjectProgressModel> subjectProgressMap;
	private List<AdvertiseModel.Advertisement> adverts;
	LetvPushManager pushManager;
	public static List<String> getAppIds() {
		return appIds;
	}

	public static boolean isSupported() {
		return true;
	}

	public static void resetAppIds() {
		appIds = new ArrayList<String>();
	}

	boolean loggedIn;

	public final boolean isLoaded() {
		return loaded;
	}

	public final boolean isPending() {
		return pending;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	// The argument is ignored; the flag is always set.
	public final void markLoaded(boolean loaded) {
		this.loaded = true;
	}

	public final boolean hasToken() {
		return loggedIn;
	}

	/**
	 * A null or empty token is ignored, so any earlier token and loggedIn stay as they were. For
	 * example, setUserToken("") after a login keeps the user logged in, and only logout clears
	 * both.
	 */
	public final void setUserToken(String token) {

		if (token != null && token.length() != 0) {
			this.userToken = token;
			loggedIn = true;
		}
	}

	public final String getUserToken() {
		return userToken;
	}

	public final boolean isOnline() {
		return online;
	}

	Handler handler = new ApplicationHandler(this);

	/**
	 * Steps in order: the exit statistic is sent, the flags are reset so the next start reloads,
	 * every non-null activity is finished, the stack, image cache and appIds are emptied, and
	 * finally downloads are removed except those of the listed packages.
	 */
	public final void exitAll() {
		StatisticsUtil.exitApp();

		loaded = false;
		pending = false;

		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
		ImageCacheManager.clearCache();
		if (appIds != null) {
			appIds.clear();
			appIds = null;
		}
		// Quiet-install keys become the exclusion list for the download cleanup that follows.
		List<String> keys = AppPackageUtil.getInstance().getQuietInstallKeys();
		com.letv.tvos.appstore.application.util.DownloadHelper.getInstance(instance).removeDownloadsExcludingPackages(
				instance, keys);
	}

	public final List<AppDetailsModel> getAppDetails() {
		return appDetails;
	}

	public final void setAppDetails(List<AppDetailsModel> appDetails) {
		this.appDetails = appDetails;
	}

	public static long releaseTime = 1455465600000L;

	public final Map<String, String> getStringCache() {
		return stringCache;
	}

	public final Map<String, SubjectProgressModel> getSubjectProgressMap() {
		return subjectProgressMap;
	}

	/**
	 * Runs the same token fetch that onCreate starts for the two listed channels.
	 * AutoLoginListener, bound to this instance, handles the result.
	 */
	public final void requestAutoLogin() {
		AccountUtil.fetchToken(getApplicationContext(),
				new AutoLoginListener(this));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The tracker cloud depends on the distribution channel
		byte cloudType;
		// The tracker instance is chosen by channel id: the two listed channels get one value, and
		// every other channel gets the other.
		if("cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) || "hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))){
			cloudType = 16;
		} else {
			cloudType = 17;
		}
		// Any exception while giving the tracker its context is swallowed, so start-up continues.
		try {
		    Agnes.getInstance(cloudType).setContext(this);
		} catch (Exception ex) {
		}

		StatisticsUtil.getAgnes().getConfig().enableLog();
		loaded = false;
		pending = false;
		AppPackageUtil.getInstance();

		downloadHelper = new DownloadHelper();

		DisplayMetrics metrics = new DisplayMetrics();
		// Width in pixels is read once here and kept in screenWidth.
		WindowManager windowManager = (WindowManager) getSystemService("window");
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		stringCache = new HashMap<String, String>();
		subjectProgressMap = new HashMap<String, SubjectProgressModel>();

		AndroidApplication app = instance;
		IntentFilter filter = new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED");
		registerReceiver(new LoginReceiver(this), filter);
		AppPackageUtil.registerInstallFailureReceiver(this, new LetvStoreQuietInstallReceiver());
		// Cached once at start-up. isOnline returns this value, so it reflects whether the
		// quiet-install receiver existed at that time.
		online = AppPackageUtil.hasQuietInstallReceiver(this);

		// Auto-login needs both the preference and one of the two listed channels.
		if (AppPreferences.getInstance().isAutoLogin()
				&& ("cn-letv".equals(ChannelInfo.getCpid(instance)) || "hk-letv"
						.equals(ChannelInfo.getCpid(instance)))) {
			AccountUtil.fetchToken(getApplicationContext(),
					new AutoLoginListener(this));
		}

		// Any other channel restores a saved third-party token instead. A null or empty saved
		// token leaves the user logged out.
		if (!"cn-letv".equals(ChannelInfo.getCpid(instance))
				&& !"hk-letv".equals(ChannelInfo.getCpid(instance))) {
			if (AppPreferences.getInstance().get3pToken() != null
					&& !"".equals(AppPreferences.getInstance().get3pToken())) {
				setUserToken(AppPreferences.getInstance().get3pToken());
			}
		}

		// Cache setup is queued on the handler instead of running inside onCreate.
		handler.post(new CacheInitTask(this));
		startService(new Intent(this, AppMonitoringService.class));
		startService(new Intent(this, ListenNetStateService.class));
		startService(new Intent(this, HttpWebService.class));
		registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
		adverts = new ArrayList<AdvertiseModel.Advertisement>();
		pushManager = LetvPushManager.getInstance(this);
		new PushRegisterThread(this).start();
	}

	/**
	 * Token and flag are cleared before the local logout broadcast, so receivers see the
	 * logged-out state. The stored third-party token is erased only for the channels whose
	 * onCreate path restores it.
	 */
	public final void logout() {
		this.userToken = null;
		loggedIn = false;
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		manager.sendBroadcast(new Intent("com.letv.tvos.appstore.logout"));
		if(!"cn-letv".equals(ChannelInfo.getCpid(instance)) && !"hk-letv".equals(ChannelInfo.getCpid(instance))){
			AppPreferences.getInstance().set3pToken(null);
		}
	}

	public final Context getAppContext() {
		return getApplicationContext();
	}
}
