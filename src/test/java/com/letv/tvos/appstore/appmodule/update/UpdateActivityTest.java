/*
 * Checks the self-update screen with an UpdateInfo whose download URL points at a package on the
 * test server. Pressing update now downloads the package. Because it is not signed as the store,
 * the screen refuses to install it, shows the hijack toast, starts MainActivity and finishes.
 */
package com.letv.tvos.appstore.appmodule.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
public class UpdateActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The offered package is downloaded; one not signed as the store is not installed. */
	@Test
	public void updateNowDownloadsThePackageAndRefusesOneSignedByAnother() throws Exception {
		// The info is built by hand as a successful check offering version 99 named "9.9",
		// downloaded from the test server's /apk/store.apk.
		UpdateInfo info = new UpdateInfo();
		info.success = true;
		info.versionCode = 99;
		info.versionName = "9.9";
		info.downloadUrl = server.getUrl() + "/apk/store.apk";
		AppPreferences.getInstance();
		// The first-loading flag is cleared before the activity is built, so the screen reads the
		// cleared value.
		AppPreferences.setFirstLoading4(false);
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
				UpdateActivity.createIntent(RuntimeEnvironment.getApplication(), info, false)).setup().get();
		StoreTestSupport.settle(100);
		// The version label puts a prefix before versionName, giving "版本：9.9" for "9.9".
		assertEquals("版本：9.9", ((TextView) update.findViewById(R.id.tv_update_versioncode)).getText().toString());

		// the remote: RIGHT reaches 暂不更新, LEFT and OK update now
		StoreTestSupport.press(update, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The update button holds the initial focus, so a single RIGHT lands on the not-now
		// button.
		assertEquals(R.id.bt_not_updata, StoreTestSupport.focusedId(update));
		StoreTestSupport.press(update, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		// awaitNextActivity covers the download and the signature check that run before
		// MainActivity is started.
		Intent next = StoreTestSupport.awaitNextActivity(update);

		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// update_failed_hijack is the toast shown when the downloaded package's signature differs.
		assertEquals(update.getString(R.string.update_failed_hijack), ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
	}
}
