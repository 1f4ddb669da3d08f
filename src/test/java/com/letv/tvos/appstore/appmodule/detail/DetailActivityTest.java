/*
 * Opens DetailActivity for a catalogue app served by the local store server and checks what the
 * page shows and what its buttons start. setUp starts the server, makes Wi-Fi the active network,
 * declares the voice assistant unbindable and registers free space on the data directory. Tests
 * then change one of these before opening the page: no space, a stopped server, an installed
 * package or a signed-in user. Downloads are observed by querying the app's download manager by
 * status flags. Started activities come from the application shadow's queue, which nextInstall
 * drains up to the first ACTION_VIEW intent. The paid-app tests also use the pay stub, and the
 * signed-in one logs out in finally.
 */
package com.letv.tvos.appstore.appmodule.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.gardario.voiceassistant.service.talk.ITalkService;

import com.google.gson.JsonObject;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.broadcast.InstallReceiver;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.downloadprovider.DownloadQuery;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.paysdk.appmodule.paynew.PayHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import paystub.PayStubServer;
import storeserver.StoreServer;

/** The detail page of a catalogue app: its data, download and install, rating, a paid app. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		// the TV is on Wi-Fi (the download log records the network's type)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// ShadowNetworkInfo.newInstance has no parameter for the type name, so the field is
		// written by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		// no voice assistant on this device
		StoreTestSupport.app().declareActionUnbindable(ITalkService.class.getName());
		// room for the download (the page checks the free space first)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The package goes under the given extra key (pkg or packagename). The wait ends when
	 * detailLayout becomes visible, so a page whose details never load fails inside await after 15
	 * s.
	 */
	private DetailActivity open(String key, String pkg) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(key, pkg);
		final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.detailLayout.getVisibility() == View.VISIBLE;
			}
		});
		return activity;
	}

	/**
	 * Returns a cursor over the download rows whose status matches the given flags. Callers read
	 * only its count or its first row.
	 */
	private static Cursor downloads(int statusFlags) {
		return DownloadHelper.getDownloadManager().query(new DownloadQuery().setFilterByStatus(statusFlags));
	}

	/**
	 * Consumes started activities until the first ACTION_VIEW one, which is how the installer is
	 * started; any other intents before it are discarded. Null means the queue is empty.
	 */
	private static Intent nextInstall() {
		Intent next;
		while ((next = StoreTestSupport.app().getNextStartedActivity()) != null) {
			if (Intent.ACTION_VIEW.equals(next.getAction())) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void showsTheDetailsOfTheAppNamedByPkg() throws Exception {
		DetailActivity activity = open("pkg", "com.example.weather");

		assertEquals("天气预报", activity.nameText.getText().toString());
		// The expected size comes from the formatter's own output for 2097152 bytes, so the test
		// does not depend on the text format.
		assertEquals(AppSimpleInfoModel.getPackageSize(2097152), activity.sizeText.getText().toString());
		assertEquals("安装", activity.downloadText.getText().toString());
		assertTrue(activity.downloadLayout.isEnabled());
		assertTrue(activity.screenshotLayout.getChildCount() > 0);
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text and images take their real sizes
	public void anAccessoryFitsOnTheScreenAndOpensItsProduct() throws Exception {
		DetailActivity activity = open("pkg", "com.example.snake");
		View tile = activity.accessoriesLayout.getChildAt(0);
		// the tile keeps its width beside 更多配件, and holds its name and prices
		assertTrue(tile.getRight() <= activity.accessoriesLayout.getChildAt(1).getLeft());
		TextView price = (TextView) tile.findViewById(R.id.exclusiveAccessoriesPriceTV);
		assertTrue(price.getHeight() >= price.getLineHeight() && price.getBottom() <= tile.getHeight() - tile.getPaddingBottom());
		// a screenshot keeps its 332x187dp (its image had sized it to the bitmap)
		View shot = activity.screenshotLayout.getChildAt(0);
		assertTrue(shot.getWidth() == activity.getResources().getDimensionPixelSize(R.dimen.dp_332)
				&& shot.getHeight() == activity.getResources().getDimensionPixelSize(R.dimen.dp_187));
		// from the install button down to the first screenshot, and down to the accessory
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(shot, activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(tile, activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// The product screen is taken from the application's queue, and its code extra must be the
		// accessory's product code.
		Intent product = StoreTestSupport.app().getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("P1001", product.getStringExtra("code"));
	}

	@Test
	public void opensByPackageNameToo() throws Exception {
		DetailActivity activity = open("packagename", "com.example.chess");

		assertEquals("中国象棋", activity.nameText.getText().toString());
	}

	@Test
	public void downloadsTheAppToCompletionAndStartsTheInstaller() throws Exception {
		final DetailActivity activity = open("pkg", "com.example.snake");

		// the download button has the focus: the remote's OK
		assertEquals(activity.downloadLayout, activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// nextInstall consumes the queue, so the first installer intent it finds is kept in this
		// array across polls. The wait also needs exactly one row under flag 8 and the page's
		// state back at 0.
		final Intent[] install = new Intent[1];
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				if (install[0] == null) {
					install[0] = nextInstall();
				}
				return install[0] != null && downloads(8).getCount() == 1 && activity.state == 0;
			}
		});

		Cursor done = downloads(8);
		done.moveToFirst();
		// The finished row's local_uri names the APK on disk, whose length must equal the row's
		// total_size. Its user_id column holds the package, as read by
		// DownloadHelper.parsePackageName.
		File apk = new File(Uri.parse(done.getString(done.getColumnIndexOrThrow("local_uri"))).getPath());
		assertEquals(apk.length(), done.getLong(done.getColumnIndexOrThrow("total_size")));
		assertEquals("com.example.snake", DownloadHelper.parsePackageName(done.getString(done.getColumnIndexOrThrow("user_id"))));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());

		// once installed, the download and its file are dropped and the page offers to open it
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.snake";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.snake"));
		RuntimeEnvironment.getApplication().sendBroadcast(added);
		// Robolectric hands a manifest receiver no intent with data: deliver it as the system would
		new InstallReceiver().onReceive(RuntimeEnvironment.getApplication(), added);
		// The row and its file are removed asynchronously, so the test waits until the query with
		// flags 31 returns nothing before checking that the file is gone.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return downloads(31).getCount() == 0;
			}
		});
		assertFalse(apk.exists());
		assertEquals("打开", activity.downloadText.getText().toString());
	}

	@Test
	public void withoutFreeSpaceGoCleanFetchesTheCleanerFromTheStoreServer() throws Exception {
		// Zero free and available blocks on the data directory make OK on install show the
		// no-space dialog instead of starting a download.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
		DetailActivity activity = open("pkg", "com.example.snake");
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		Dialog noSpace = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.go_clean),
				((TextView) noSpace.findViewById(R.id.tv_dialog_positiveButton)).getText().toString());

		StoreTestSupport.press(noSpace.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER); // 去清理
		final Intent[] install = new Intent[1];
		// The lambda keeps the first ACTION_VIEW intent in install[0], so later polls do not drain
		// the queue past it.
		StoreTestSupport.await(() -> install[0] != null || (install[0] = nextInstall()) != null);
		File cleaner = new File(install[0].getData().getPath());
		assertEquals("letvstore_apk.apk", cleaner.getName());
		assertTrue(cleaner.length() > 0);
	}

	@Test
	public void anInstalledAppWithAnUpdateIsOpenedUpdatedAndUninstalled() throws Exception {
		String pkg = "com.example.weather";
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// A MAIN/LAUNCHER activity is registered so the page's open button has a launch intent to
		// start.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
		// the server's update list holds it (after the start has loaded the stored list)
		StoreTestSupport.settle(0);
		AppDetailsModel update = new AppDetailsModel();
		update.pkg = pkg;
		AndroidApplication.instance.setAppDetails(new ArrayList<AppDetailsModel>(Arrays.asList(update)));
		final DetailActivity activity = open("pkg", pkg);
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.state == 9;
			}
		});

		// performClick goes straight to each view, so focus plays no part. Each click's result is
		// read from the application's queue in order: the app's main activity, then the uninstall
		// intent.
		activity.downloadLayout.performClick();
		assertEquals(pkg, StoreTestSupport.app().getNextStartedActivity().getComponent().getPackageName());
		activity.findViewById(R.id.uninstallRL).performClick();
		Intent delete = StoreTestSupport.app().getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + pkg, delete.getDataString());
		activity.findViewById(R.id.updateRL).performClick();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return downloads(8).getCount() == 1;
			}
		});
		Cursor done = downloads(8);
		done.moveToFirst();
		// The update's download row carries the type "2" in its user_id, as parseDownloadType
		// reads it.
		assertEquals("2", DownloadHelper.parseDownloadType(done.getString(done.getColumnIndexOrThrow("user_id"))));
	}

	@Test
	public void aDownloadThatFailsGivesTheInstallButtonBack() throws Exception {
		final DetailActivity activity = open("pkg", "com.example.snake");
		// Stopped only after the page has loaded, so only the download request fails.
		server.stop();

		activity.downloadLayout.performClick();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return downloads(16).getCount() == 1 && activity.state == 0;
			}
		});

		assertTrue(activity.downloadLayout.isEnabled());
		assertEquals("安装", activity.downloadText.getText().toString());
		// A failed download must leave no installer intent in the queue.
		assertNull(nextInstall());
	}

	@Test
	public void aRatingTheServerRefusesAsksToSignInAgain() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.weather";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// The server is given a token it refuses. The score read before the click must be
		// unchanged after the rating is sent.
		AndroidApplication.instance.setUserToken("not-a-token");
		DetailActivity activity = open("pkg", "com.example.weather");
		double score = activity.appDetails.score;

		activity.findViewById(R.id.rateRL).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rateDialogRL).performClick();
		// Polls for up to 5 s until the page creates its progress widget, then asserts that it is
		// showing.
		for (int i = 0; i < 100 && activity.progressWidget == null; i++) {
			StoreTestSupport.settle(50);
		}

		assertNotNull(activity.progressWidget);
		assertTrue(activity.progressWidget.isShowing());
		assertEquals(score, activity.appDetails.score, 0);
	}

	@Test
	public void aPaidAppIsNotDownloadedWhileUnpaid() throws Exception {
		// The first app in the server's data is made paid by changing its costType and sku in
		// place. This has to happen before open, which requests that app by its pkg.
		JsonObject app = server.data().getAsJsonArray("apps").get(0).getAsJsonObject();
		app.addProperty("costType", "DL");
		app.addProperty("sku", "sku-filemanager");
		DetailActivity activity = open("pkg", app.get("pkg").getAsString());

		activity.downloadLayout.performClick();
		// A fixed wait, since the check is that nothing happens and no condition could signal
		// that.
		StoreTestSupport.settle(500);

		assertEquals(0, downloads(31).getCount());
		// sent to sign in first
		Intent next = StoreTestSupport.app().getNextStartedActivity();
		assertNotNull(next);
		assertFalse(activity.appDetails.isBuy);
	}

	@Test
	public void aSignedInUserBuysAPaidAppThroughThePaySdk() throws Exception {
		// The pay stub sells sku-snake at 6.00, with the store server's snake APK as its file.
		PayStubServer.shared().addProduct("sku-snake", "贪吃蛇", "6.00", server.getUrl() + "/apk/snake.apk");
		JsonObject app = server.data().getAsJsonArray("apps").get(0).getAsJsonObject();
		app.addProperty("costType", "DL");
		app.addProperty("sku", "sku-snake");
		AppPreferences.getInstance();
		// With a user name and a token set, the press leads to the pay SDK's PayHomeActivity. The
		// unpaid test without them expects some other screen (sign-in).
		AppPreferences.setUserName("tvuser");
		AndroidApplication.instance.setUserToken("token-tvuser");
		try {
			DetailActivity activity = open("pkg", app.get("pkg").getAsString());

			activity.downloadLayout.performClick();
			Intent pay = StoreTestSupport.awaitNextActivity(activity);

			// the billing stand-in answers unbought: the payment screen opens, nothing is downloaded
			assertNotNull(pay);
			assertEquals(PayHomeActivity.class.getName(), pay.getComponent().getClassName());
			assertEquals(0, downloads(31).getCount());
		} finally {
			// Clears the signed-in user set above, even when an assertion has failed.
			AndroidApplication.instance.logout();
		}
	}
}
