package com.letv.tvos.appstore;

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

import com.letv.tvos.appstore.application.network.UrlSet;

import cn.gardario.voiceassistant.service.talk.ITalkService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowViewRootImpl;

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

	/** The remote on a window of its own, as a dialog's. */
	public static void press(Window window, int... keyCodes) throws InterruptedException {
		View decor = window.getDecorView();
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

	public static ShadowApplication app() {
		return shadowOf(AndroidApplication.instance);
	}
}
