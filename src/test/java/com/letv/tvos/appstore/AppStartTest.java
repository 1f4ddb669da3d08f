/*
 * Robolectric tests of the store's start on a 1280x720 landscape TV configuration, with
 * TvResources shadowing resources and a local StoreServer that setUp starts and tearDown stops.
 * One test follows a first run from LoadingActivity through GuideActivity to MainActivity, then a
 * second start that goes straight to MainActivity. The other makes the server offer a newer store
 * version and follows the update screen to the installer intent. StoreTestSupport opens
 * activities, waits for the next one started and sends key presses.
 */
package com.letv.tvos.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.KeyEvent;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.application.util.UrlUtil;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import storeserver.StoreServer;

/** The program's start as the TV's launcher starts it, on a host as strict as a TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class AppStartTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstRunLeadsThroughTheGuideAndALaterStartToTheMainScreenWithTheBootImage() throws Exception {
		// The running application must be the one AndroidApplication.instance points to, since the
		// later checks read through it.
		assertSame(RuntimeEnvironment.getApplication(), AndroidApplication.instance);
		Activity loading = StoreTestSupport.open(StoreTestSupport.launcher());
		assertEquals(LoadingActivity.class, loading.getClass());

		Activity guide = StoreTestSupport.open(StoreTestSupport.awaitNextActivity(loading));

		assertEquals(GuideActivity.class, guide.getClass());
		// The first-run flag is already false while the guide shows, which is why the later start
		// below skips the guide.
		assertEquals(false, AppPreferences.getInstance().getFirstLoading4());
		// OK turns the guide's pages; on the last one it leads to the main screen
		StoreTestSupport.press(guide, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// the boot image was fetched and kept: a later start shows it and goes to the main screen
		assertNotNull(DownloadFileUtil.getInstance(loading).getFilePath(AppPreferences.getInstance().getAdUrl(),
				AppPreferences.getInstance().getAdTime()));
		// A second launch, with the image saved and the first-run flag cleared, must go to
		// MainActivity rather than the guide.
		Activity later = StoreTestSupport.open(StoreTestSupport.launcher());
		assertEquals(MainActivity.class.getName(), StoreTestSupport.awaitNextActivity(later).getComponent().getClassName());
	}

	@Test
	public void aNewerStoreIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// Setting the store's versionCode on the server to 99 is what turns LoadingActivity toward
		// UpdateActivity below.
		server.data().getAsJsonObject("store").addProperty("versionCode", 99);
		// the package the server offers is the store, signed as the installed one
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Signature[] signatures = {new Signature("0a0b0c")};
		// The installed package and the archive carry the same signature array, so a comparison of
		// their signatures matches.
		pm.getInternalMutablePackageInfo(pkg).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
		archive.signatures = signatures;
		String url = server.getUrl() + "/apk/store.apk";
		// The archive info is registered at the path the download is expected to land on: the
		// download directory, letv_store with version 99, a part made from the url, and .apk.
		pm.setPackageArchiveInfo(DeviceUtil.getDownloadDir(RuntimeEnvironment.getApplication()) + "/letv_store99"
				+ UrlUtil.toFileNamePart(url) + ".apk", archive);
		Activity loading = StoreTestSupport.open(StoreTestSupport.launcher());

		Activity update = StoreTestSupport.open(StoreTestSupport.awaitNextActivity(loading));

		assertEquals(UpdateActivity.class, update.getClass());
		StoreTestSupport.press(update, KeyEvent.KEYCODE_DPAD_CENTER); // 立即更新
		// awaitNextActivity waits until the install intent has been started after the download.
		Intent install = StoreTestSupport.awaitNextActivity(update);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
