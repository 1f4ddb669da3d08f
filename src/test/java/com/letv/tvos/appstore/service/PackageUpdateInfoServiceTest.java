package com.letv.tvos.appstore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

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
		server.stop();
	}

	private static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(AndroidApplication.instance.getPackageManager()).installPackage(info);
	}

	private static List<AppDetailsModel> run() throws InterruptedException {
		StoreTestSupport.settle(50);
		AndroidApplication.instance.setAppDetails(null);
		Robolectric.buildService(PackageUpdateInfoService.class,
				new Intent().putExtra("type_start_update_service", 2)).create().startCommand(0, 1);
		for (int i = 0; i < 300 && AndroidApplication.instance.getAppDetails() == null; i++) {
			StoreTestSupport.settle(50);
		}
		return AndroidApplication.instance.getAppDetails();
	}

	@Test
	public void theInstalledVersionsGoToTheStoreAndItsNewerAppsAreKept() throws Exception {
		install("com.example.snake", 1);
		install("com.example.chess", 99);

		List<AppDetailsModel> apps = run();

		assertEquals(1, apps.size());
		assertEquals("com.example.snake", apps.get(0).pkg);
		List<AppDetailsModel> stored = UpdateAppDao.queryUpdateApps(AndroidApplication.instance);
		assertEquals("com.example.snake", stored.get(0).pkg);
		assertTrue(PackageUpdateInfoService.isStarted);
	}

	@Test
	public void nothingOlderThanTheStoreLeavesAnEmptyList() throws Exception {
		install("com.example.snake", 3);

		assertTrue(run().isEmpty());
	}
}
