/*
 * Opens the must-have apps screen from a tile of the quality tab and checks its grid against the
 * store server's catalogue. A second test checks that a failed request shows a retry dialog. The
 * open helper builds the activity and polls until either its adapter is set or a dialog appears,
 * so both tests can share it. Focus starts on the first grid item; RIGHT then OK must launch
 * DetailActivity with the second app's package.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.MainScreen;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.good.GoodFragment;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** The must-have apps of the catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class InstallNecessaryActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs up to 300 rounds of settle(50), stopping as soon as the adapter exists or any dialog
	 * has been shown. It returns in either case, so each caller asserts which of the two happened.
	 */
	private InstallNecessaryActivity open(Intent intent) throws Exception {
		InstallNecessaryActivity activity = Robolectric.buildActivity(InstallNecessaryActivity.class, intent).setup().get();
		for (int i = 0; i < 300 && activity.adapter == null && ShadowDialog.getLatestDialog() == null; i++) {
			StoreTestSupport.settle(50);
		}
		return activity;
	}

	@Test
	public void theQualityTabOpensTheMustHaveAppsWhoseAppOpensTheDetailPage() throws Exception {
		Intent intent = MainScreen.click(R.id.rl_main_tab_good, GoodFragment.class, R.id.rl_title_unit4_light);
		assertEquals(InstallNecessaryActivity.class.getName(), intent.getComponent().getClassName());
		InstallNecessaryActivity activity = open(intent);
		// The server's data holds four apps for this list; item 1 is the second app, whose name is
		// checked here and whose package is checked after the launch.
		assertEquals(4, activity.adapter.getCount());
		TextView name = (TextView) activity.gridView.getItemView(1).findViewById(R.id.tv_install_necessary_item_name);
		assertEquals("天气预报", name.getText().toString());
		// the first app has the focus: right to the next
		assertEquals(activity.gridView.getItemView(0), activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(activity.gridView.getItemView(1), activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.weather", next.getStringExtra("pkg"));
	}

	@Test
	public void aFailedRequestOffersARetry() throws Exception {
		// Stopping the server before the activity starts makes its first request fail; open(new
		// Intent()) then returns because of the dialog, not the adapter.
		server.stop();
		open(new Intent());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
	}
}
