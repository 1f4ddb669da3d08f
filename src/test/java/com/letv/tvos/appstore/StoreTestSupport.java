package com.letv.tvos.appstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;

import com.letv.tvos.appstore.application.database.AppStartupRecordDao;
import com.letv.tvos.appstore.application.database.DownloadLogDbHelper;
import com.letv.tvos.appstore.application.database.IgnoreAppDbHelper;
import com.letv.tvos.appstore.application.database.InstallingAppDbHelper;
import com.letv.tvos.appstore.application.database.NotQuietInstallingAppDbHelper;
import com.letv.tvos.appstore.application.database.UpdateAppDbHelper;
import com.letv.tvos.appstore.application.network.UrlSet;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.service.PackageUpdateInfoService;

import cn.gardario.voiceassistant.service.talk.ITalkService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

/**
 * The store server stand-in for the tests, and waiting for the app's answers: requests run on
 * real threads, their results reach the main looper.
 */
public final class StoreTestSupport {

	public static StoreServer startServer() throws Exception {
		// as strict as a TV: starting an activity the manifest does not declare throws
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// each test is a new process of the app: no update check is running in it yet, and its
		// preferences and databases are its own
		PackageUpdateInfoService.isStarted = false;
		for (Class<?> single : new Class<?>[] {AppPreferences.class, UpdateAppDbHelper.class, IgnoreAppDbHelper.class,
				InstallingAppDbHelper.class, NotQuietInstallingAppDbHelper.class, DownloadLogDbHelper.class,
				AppStartupRecordDao.class}) {
			ReflectionHelpers.setStaticField(single, "instance", null);
		}
		AppPreferences.getInstance();
		// no touch mode, and free storage (4 GB in 4 KB blocks) everywhere
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		ShadowStatFs.registerStats("/", 1000000, 1000000, 1000000);
		// the TV's package installer, a system app: it installs an archive and uninstalls a package
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo system = new PackageInfo();
		system.packageName = "com.android.packageinstaller";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		pm.installPackage(system);
		ComponentName installer = new ComponentName(system.packageName, system.packageName + ".InstallerActivity");
		pm.addActivityIfNotPresent(installer);
		IntentFilter install = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
		install.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(installer, install);
		IntentFilter uninstall = new IntentFilter(Intent.ACTION_DELETE);
		uninstall.addCategory(Intent.CATEGORY_DEFAULT);
		uninstall.addDataScheme("package");
		pm.addIntentFilterForActivity(installer, uninstall);
		// The TV's voice assistant is not installed here: binding to it fails, as on such a TV.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ITalkService.class.getName());
		StoreServer server = StoreServer.start(0);
		System.setProperty(UrlSet.SERVER_SETTING, server.getUrl());
		return server;
	}

	/** The TV launcher's intent for the store. */
	public static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Starts the screen that the intent names, as the system does. */
	public static Activity open(Intent intent) throws Exception {
		assertNotNull(intent);
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Runs the main looper until the activity starts another one, or 15 s have passed. */
	public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			settle(50);
		}
		return null;
	}

	/** Runs the main looper until the condition holds, or 15 s have passed, and asserts it. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			settle(50);
		}
		assertTrue(done.call());
	}

	/** Lets queued main-thread work and the time of the given wait pass. */
	public static void settle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The remote: gives the activity's window focus, as the TV does when the screen shows, then
	 * presses each key (down, then up) through the window, where the framework moves focus.
	 */
	public static void press(Activity activity, int... keyCodes) throws InterruptedException {
		press(activity.getWindow(), keyCodes);
	}

	/** The remote on a window of its own (a dialog's). */
	public static void press(Window window, int... keyCodes) throws InterruptedException {
		View decor = window.getDecorView();
		if (decor.getViewRootImpl() == null) {
			settle(20); // a window just shown is attached on the next frame
		}
		ViewRootImpl root = decor.getViewRootImpl();
		if (!decor.hasWindowFocus()) {
			((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
			settle(10);
		}
		for (int keyCode : keyCodes) {
			long now = SystemClock.uptimeMillis();
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				root.dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD));
			}
			settle(50);
		}
	}

	/** The id of the view that has the focus in the activity's window (Robolectric's getCurrentFocus does not follow it). */
	public static int focusedId(Activity activity) {
		View focused = activity.getWindow().getDecorView().findFocus();
		return focused == null ? View.NO_ID : focused.getId();
	}

	public static ShadowApplication app() {
		return shadowOf(AndroidApplication.instance);
	}
}
