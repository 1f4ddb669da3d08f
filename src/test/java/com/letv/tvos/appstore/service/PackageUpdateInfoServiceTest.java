/*
 * Tests the update check service. Fake installed packages are registered with Robolectric's
 * package manager, and the service is started with type 2. The result is read from the
 * application's app details, which run() clears first, so null means the check has not finished.
 * Only apps for which the store offers a newer version are kept, and they are also stored through
 * UpdateAppDao. The last test checks that each connectivity broadcast starts one check, both
 * before and after a check has ended.
 */
package com.letv.tvos.appstore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.database.dao.UpdateAppDao;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import java.util.List;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateInfoServiceTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		// service is null when a test never called run() or has already destroyed the controller
		// itself.
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	/**
	 * A PackageInfo with only a package name and versionCode is enough for the service to see the
	 * app as installed at that version.
	 */
	private static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(AndroidApplication.instance.getPackageManager()).installPackage(info);
	}

	/**
	 * This holds the controller of the latest run() so tear-down can destroy it.
	 */
	private ServiceController<PackageUpdateInfoService> service;

	private List<AppDetailsModel> run() throws InterruptedException {
		StoreTestSupport.settle(50);
		// App details are cleared before the start, so the wait below can only end on this run's
		// result.
		AndroidApplication.instance.setAppDetails(null);
		// The extra type_start_update_service = 2 picks the kind of check. The service is created,
		// then given one start command with flags 0 and startId 1.
		service = Robolectric.buildService(PackageUpdateInfoService.class,
				new Intent().putExtra("type_start_update_service", 2)).create().startCommand(0, 1);
		// Polls up to 300 times. On timeout it returns null, and a caller's first use of the list
		// then fails.
		for (int i = 0; i < 300 && AndroidApplication.instance.getAppDetails() == null; i++) {
			StoreTestSupport.settle(50);
		}
		return AndroidApplication.instance.getAppDetails();
	}

	@Test
	public void theInstalledVersionsGoToTheStoreAndItsNewerAppsAreKept() throws Exception {
		install("com.example.snake", 1);
		// Snake at version 1 is older than the store's, while chess at 99 is not, so exactly one
		// app comes back: snake.
		install("com.example.chess", 99);

		List<AppDetailsModel> apps = run();

		assertEquals(1, apps.size());
		assertEquals("com.example.snake", apps.get(0).pkg);
		List<AppDetailsModel> stored = UpdateAppDao.queryUpdateApps(AndroidApplication.instance);
		assertEquals("com.example.snake", stored.get(0).pkg);
		// the check and its push done, the service ends
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service.get()).isStoppedBySelf();
			}
		});
	}

	@Test
	public void nothingOlderThanTheStoreLeavesAnEmptyList() throws Exception {
		// At version 3, snake is not older than the store's, so the check keeps nothing.
		install("com.example.snake", 3);

		assertTrue(run().isEmpty());
	}

	@Test
	public void oneNetworkChangeStartsOneCheckAndAChangeAfterItEndsAnother() throws Exception {
		// as the application starts it: the network listener runs
		Robolectric.buildService(ListenNetStateService.class).create();
		assertEquals(1, checksOnANetworkChange());
		// the check runs and ends: the next change checks again
		run();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service.get()).isStoppedBySelf();
			}
		});
		// The controller is destroyed and cleared here, so tear-down does not destroy it a second
		// time.
		service.destroy();
		service = null;
		// After the first check has stopped itself, a new change must again start exactly one
		// check.
		assertEquals(1, checksOnANetworkChange());
	}

	private static int checksOnANetworkChange() throws InterruptedException {
		// The empty loop drains services already started, so only those started by this broadcast
		// are counted.
		while (StoreTestSupport.app().getNextStartedService() != null) {
		}
		AndroidApplication.instance.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StoreTestSupport.settle(50);
		int checks = 0;
		Intent started;
		// Each started service is counted only if it is PackageUpdateInfoService. Other services
		// started by the same broadcast are drained but ignored.
		while ((started = StoreTestSupport.app().getNextStartedService()) != null) {
			if (PackageUpdateInfoService.class.getName().equals(started.getComponent().getClassName())) {
				checks++;
			}
		}
		return checks;
	}
}
