/*
 * Tests the app manager's three pages (my apps, updates, uninstall), the separate uninstall
 * screen, guess-you-like, the message list and the message window, against a local store server
 * and Robolectric's package manager. setUp sets free space and installs three apps at fixed
 * version codes; the server's catalogue decides which count as outdated. Update tests first run
 * the update check service (checkUpdates), which stores its result in the application, and then
 * open the manager, whose update page reads that result.
 */
package com.letv.tvos.appstore.appmodule.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.application.database.IgnoreAppDbHelper;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.UpdateWindowManager;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.message.MessageListActivity;
import com.letv.tvos.appstore.appmodule.setting.adapter.AppViewHolder;
import com.letv.tvos.appstore.appmodule.setting.adapter.MyAppViewHolder;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.update.AppUpdateViewHolder;
import com.letv.tvos.appstore.appmodule.setting.update.UpdateFragment;
import com.letv.tvos.appstore.broadcast.InstallReceiver;
import com.letv.tvos.appstore.service.PackageUpdateInfoService;
import com.letv.tvos.downloadprovider.DownloadQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** The app manager (my apps, updates, uninstall), guess-you-like and the messages, on the device's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvResources.class)
public class AppManageTest {
	/**
	 * Started before each test; the offline uninstall test stops it early.
	 */
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		// Arguments are block count, free blocks and available blocks: ample space so that
		// downloads are not refused, while the no-space test registers zero free blocks instead.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		// two catalogue apps older than the catalogue, one up to date
		install("com.example.filemanager", 10);
		install("com.example.musicbox", 1);
		install("com.example.weather", 30);
	}

	@After
	public void tearDown() {
		server.stop();
		// the ignored versions' store is a process-wide helper: the next test starts without them
		org.robolectric.util.ReflectionHelpers.setStaticField(IgnoreAppDbHelper.class, "instance", null);
	}

	/**
	 * Registers a package the way an installed app looks to the store: version name derived from
	 * the code (10 gives "10.0"), an application name equal to the package, a launcher activity
	 * pkg + ".Main" so that a launch intent resolves, and a 20×20 icon for screens that draw
	 * icons.
	 */
	private static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Marked installed before addPackage so that the package is listed as installed.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		pm.addPackage(info, new android.content.pm.PackageStats(pkg)); // with its sizes
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// The activity must be known before an intent filter can be attached to it.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		pm.setApplicationIcon(pkg, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * The "type" extra picks the starting page: 0 opens on my apps, 1 on the update page (the
	 * update test asserts page 1).
	 */
	private static AppManageActivity openManager(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppManageActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(AppManageActivity.class, intent).setup().get();
	}

	/**
	 * Gets the page's fragment through the pager's adapter, so the tests can read its fields;
	 * callers cast it to the page's type.
	 */
	private static Object page(AppManageActivity activity, int index) {
		return activity.viewPager.getAdapter().instantiateItem(activity.viewPager, index);
	}

	/**
	 * Leaves out entries flagged isFalseData, so counts and name checks cover only the real apps.
	 */
	private static List<String> names(List<AppSimpleInfoModel> apps) {
		List<String> names = new ArrayList<String>();
		for (AppSimpleInfoModel app : apps) {
			if (!app.isFalseData) names.add(app.name);
		}
		return names;
	}

	/** Each tile of the page's list holds these lines whole (squeezed rows cut them off), and the list holds its tiles. */
	private static void assertShownWhole(android.view.ViewGroup list, int... ids) {
		// Each tile must end within the list's height, and each named line's text layout must fit
		// inside its TextView, which must in turn end within the tile; a clipped row fails one of
		// the two.
		for (int i = 0; i < list.getChildCount(); i++) {
			View tile = list.getChildAt(i);
			assertTrue(tile.getBottom() <= list.getHeight());
			for (int id : ids) {
				android.widget.TextView line = (android.widget.TextView) tile.findViewById(id);
				assertTrue(line.getLayout().getHeight() <= line.getHeight() && line.getBottom() <= tile.getHeight());
			}
		}
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real height
	public void myAppsListsTheInstalledAppsWithTheCatalogueNamesAndOpensOne() throws Exception {
		// Type 0 opens on the my-apps page.
		AppManageActivity activity = openManager(0);
		final LocalAppFragment local = (LocalAppFragment) page(activity, 0);
		// Waits for both the adapter and at least one laid-out row, since the focus and layout
		// checks below need real children.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return local.adapter != null && local.recyclerView.getChildCount() > 0;
			}
		});
		// install gave each app its package as its name, so the catalogue name found here can only
		// come from the server.
		assertEquals(3, names(local.localApps).size());
		assertTrue(names(local.localApps).contains("音乐盒子"));
		assertShownWhole(local.recyclerView, R.id.tv_myapp_item_appname, R.id.tv_myapp_item_appsize);

		// DOWN from the tab lands on the first row's item layout.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(((MyAppViewHolder) local.recyclerView.findViewHolderForAdapterPosition(0)).itemLayout, activity.getWindow().getDecorView().findFocus());
		// OK opens a dialog, and OK there launches the app, resolved through the launcher activity
		// registered in install.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertNotNull(launched);
		assertEquals(local.localApps.get(0).pkg, launched.getComponent().getPackageName());
	}

	/**
	 * Lists the packages of the download provider's entries matching the status filter, parsing
	 * each from the "user_id" column.
	 */
	private static List<String> downloads() {
		List<String> pkgs = new ArrayList<String>();
		// The helper is obtained before its static download manager is used; the returned instance
		// is not needed here.
		DownloadHelper.getInstance(RuntimeEnvironment.getApplication());
		android.database.Cursor c = DownloadHelper.getDownloadManager().query(new DownloadQuery().setFilterByStatus(31));
		while (c.moveToNext()) pkgs.add(DownloadHelper.parsePackageName(c.getString(c.getColumnIndexOrThrow("user_id"))));
		c.close();
		return pkgs;
	}

	/** The main screen's update check (bulk upgrade): the packages it finds outdated. */
	private static List<String> checkUpdates() throws Exception {
		StoreTestSupport.settle(0); // the app's start task has read the stored update list
		// Clearing the stored details first makes the await below wait for this run's result
		// rather than one left by an earlier check.
		AndroidApplication.instance.setAppDetails(null);
		// Runs the service's start command directly, the way the main screen's check would start
		// it.
		Robolectric.buildService(PackageUpdateInfoService.class).create().startCommand(0, 1);
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return AndroidApplication.instance.getAppDetails() != null;
			}
		});
		List<String> pkgs = new ArrayList<String>();
		for (AppDetailsModel app : AndroidApplication.instance.getAppDetails()) pkgs.add(app.pkg);
		return pkgs;
	}

	/**
	 * The check runs before the manager opens, so the update page finds the list when it is
	 * created.
	 */
	private static AppManageActivity openUpdates() throws Exception {
		checkUpdates();
		return openManager(1);
	}

	/**
	 * Finds the update page's RecyclerView and waits until rows are laid out, so view holders can
	 * be read by position.
	 */
	private static android.support.v7.widget.RecyclerView updateList(AppManageActivity activity) throws Exception {
		final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
				((UpdateFragment) page(activity, 1)).getView().findViewById(R.id.recyclerview_app_update);
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		return list;
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theUpdateListHoldsExactlyTheOutdatedAppsAndUpdatingOneOrAllDownloadsThem() throws Exception {
		AppManageActivity activity = openUpdates();
		// the update tab has the focus: its page is shown, each page made once
		assertEquals(1, activity.viewPager.getCurrentItem());
		// Three fragments, one per page: none was created twice.
		assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
		android.support.v7.widget.RecyclerView list = updateList(activity);
		// Two outdated apps; weather, at version 30, is not listed.
		assertEquals(2, list.getAdapter().getItemCount());
		List<String> names = new ArrayList<String>();
		// The rows' order is not fixed, so the names are collected and checked with contains.
		for (int i = 0; i < 2; i++) names.add(((AppUpdateViewHolder) list.findViewHolderForAdapterPosition(i)).nameView.getText().toString());
		assertTrue(names.contains("文件管家") && names.contains("音乐盒子"));
		assertShownWhole(list, R.id.tv_app_name, R.id.tv_app_version, R.id.tv_app_size);

		final AppUpdateViewHolder first = (AppUpdateViewHolder) list.findViewHolderForAdapterPosition(0);
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // past auto-update
		assertEquals(first.itemView.findViewById(R.id.updateItemAdapterMetroView), activity.getWindow().getDecorView().findFocus());
		// OK opens the update dialog, and OK there queues the download of that app alone.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(java.util.Arrays.asList(first.model.pkg), downloads());
		// update all queues the other one, not the one already downloading
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return first.downloadingModel != null;
			}
		});
		activity.findViewById(R.id.metroview_update_all).performClick();
		List<String> all = downloads();
		// Two entries, not three: the first app was not queued a second time.
		assertEquals(2, all.size());
		assertTrue(all.contains("com.example.filemanager") && all.contains("com.example.musicbox"));
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	public void anIgnoredVersionLeavesTheListAndTheNextCheck() throws Exception {
		AppManageActivity activity = openUpdates();
		android.support.v7.widget.RecyclerView list = updateList(activity);
		// the first app's version is ignored
		String other = ((AppUpdateViewHolder) list.findViewHolderForAdapterPosition(1)).model.pkg;
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// RIGHT moves from the dialog's default button to the ignore button.
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(dialog.findViewById(R.id.rl_ignore), dialog.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		// The ignored app leaves the list at once, and the next check also omits it, so the ignore
		// is stored between checks.
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(java.util.Arrays.asList(other), checkUpdates());
	}

	@Test
	public void anOutdatedAppUninstalledAfterALaterCheckLeavesTheList() throws Exception {
		AppManageActivity activity = openUpdates();
		android.support.v7.widget.RecyclerView list = updateList(activity);
		checkUpdates(); // the check runs again while the list is shown
		// Removed from the package manager before the broadcast, so code that re-reads the
		// installed apps no longer finds it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.musicbox");
		// Robolectric hands a manifest receiver no intent with data: deliver it as the system would
		new InstallReceiver().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.musicbox")));
		StoreTestSupport.settle(100);
		// The list drops from two rows to one, although the second check ran after the list was
		// built.
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void withoutFreeSpaceUpdatingAllOffersSlimmingInsteadOfDownloading() throws Exception {
		// Zero free and available blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
		AppManageActivity activity = openUpdates();
		updateList(activity);
		// down from the tab to auto-update, right to 全部更新, OK
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		// With no space, update all queues nothing.
		assertTrue(downloads().isEmpty());
		// the remote in the dialog: RIGHT to 忽略 and LEFT back to 去瘦身, OK
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(dialog.findViewById(R.id.mv_dialog_negativeButton).isFocused());
		// LEFT returns to the slimming button; OK starts the main screen with the "tab" extra the
		// test expects to be 6.
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(6, main.getIntExtra("tab", 0));
	}

	@Test
	public void noUpdatesShowTheEmptyPage() throws Exception {
		StoreTestSupport.settle(0); // the app's start task has read the stored update list
		// An empty list rather than null: the page treats it as no updates, without running the
		// check service.
		AndroidApplication.instance.setAppDetails(new ArrayList<AppDetailsModel>());
		AppManageActivity activity = openManager(1);
		// The no-update view is shown and the update-all bar is hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_app_no_update).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_update_all).getVisibility());
	}

	/**
	 * Selects the first row and confirms that OK sends an ACTION_DELETE intent, then acts as the
	 * system uninstaller: it removes the package and broadcasts PACKAGE_REMOVED. Returns the
	 * removed package.
	 */
	private static String removeFirst(android.app.Activity activity, android.support.v7.widget.RecyclerView list) throws Exception {
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(((AppViewHolder) list.findViewHolderForAdapterPosition(0)).metroView, activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		// For "package:com.example.x" the scheme-specific part is the bare package name.
		String pkg = delete.getData().getSchemeSpecificPart();
		// the system's uninstaller removes it
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		return pkg;
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	public void theUninstallTabSendsTheDeleteIntentAndReloadsOnTheRemoval() throws Exception {
		AppManageActivity activity = openManager(0);
		// the remote: RIGHT to the update tab, RIGHT to the uninstall tab, each shows its page
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, activity.viewPager.getCurrentItem());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(R.id.mv_appmanage_uninstall, StoreTestSupport.focusedId(activity));
		assertEquals(2, activity.viewPager.getCurrentItem());
		final AppListFragment apps = (AppListFragment) page(activity, 2);
		// Waits for the adapter and all three real entries, since the list fills asynchronously.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return apps.adapter != null && names(apps.appList).size() == 3;
			}
		});
		assertTrue(names(apps.appList).contains("文件管家"));

		final String pkg = removeFirst(activity, apps.recyclerView);
		// The delete intent names the first listed app.
		assertEquals(apps.appList.get(0).pkg, pkg);
		// The page reloads after the removal broadcast and holds two apps.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return names(apps.appList).size() == 2;
			}
		});
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	public void theUninstallScreenWithTheServerDownUsesTheDevicesOwnInfo() throws Exception {
		// The server is stopped before the screen is built, so its request fails.
		server.stop();
		final UninstallAppActivity activity = Robolectric.buildActivity(UninstallAppActivity.class).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null && activity.appListView.getChildCount() > 0;
			}
		});
		// All three device apps are still listed; the first is checked for the unknow flag and the
		// count reads "3".
		assertEquals(3, activity.appList.size());
		assertTrue(activity.appList.get(0).unknow);
		assertEquals("3", ((android.widget.TextView) activity.findViewById(R.id.tv_activity_uninstallapp_count)).getText().toString());

		// One removal takes both the list and the count from 3 to 2.
		removeFirst(activity, activity.appListView);
		StoreTestSupport.settle(50);
		assertEquals(2, activity.appList.size());
		assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.tv_activity_uninstallapp_count)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
	public void guessYouLikeShowsCatalogueAppsNotInstalledYet() throws Exception {
		final GuessYouLikeActivity activity = Robolectric.buildActivity(GuessYouLikeActivity.class).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// getFragmentAt is called only once likeAdapter exists; the wait ends when the
				// first page has its model.
				GuessYouLikeFragment page = activity.likeAdapter == null ? null : GuessYouLikeActivity.getFragmentAt(activity, 0);
				return page != null && page.model != null;
			}
		});
		GuessYouLikeFragment page = GuessYouLikeActivity.getFragmentAt(activity, 0);
		// Three recommendations, none of them one of the three installed packages.
		assertEquals(3, page.model.getApps().size());
		for (int i = 0; i < 3; i++) {
			String pkg = page.model.getApps().get(i).getPkg();
			assertTrue(!pkg.equals("com.example.filemanager") && !pkg.equals("com.example.musicbox") && !pkg.equals("com.example.weather"));
		}
		// the installed apps' categories come first
		assertTrue(!"游戏".equals(page.model.getApps().get(0).getCategories()));
		for (View card : page.items) { // with its tags, the card still shows its app's name
			assertTrue(card.findViewById(R.id.tv_guessyoulike_item_apptext).isShown());
		}
		// down from the title to the first card, right to the second: it opens its app's page
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		// DOWN from the title lands on the first card.
		assertEquals(page.items.get(0), activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		// RIGHT moves to the second card; OK starts an activity whose "pkg" extra is that card's
		// app.
		assertEquals(page.model.getApps().get(1).getPkg(), shadowOf(activity).getNextStartedActivity().getStringExtra("pkg"));
	}

	@Test
	public void theMessagesAreTheServersAndAnEmptyAnswerShowsTheEmptyPage() throws Exception {
		final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.message_listRL).getVisibility() == View.VISIBLE;
			}
		});
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.messageRecyclerView);
		// Two messages, as served by the server.
		assertEquals(2, list.getAdapter().getItemCount());

		// Gson's add replaces the "messages" member, so a screen built afterwards receives an
		// empty list and shows the no-message view.
		server.data().add("messages", new JsonArray());
		final MessageListActivity empty = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return empty.findViewById(R.id.nomessageRL).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void theRemoteOpensAMessage() throws Exception {
		final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the first message's item exists and holds the focus; findViewById
				// returns the first matching item.
				return activity.findViewById(R.id.msgItemMetroView) != null && activity.findViewById(R.id.msgItemMetroView).hasFocus();
			}
		});
		// down from the first message, which has the focus, to the second: OK shows it
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The dialog shows the second message's title.
		assertEquals("商店更新", ((android.widget.TextView) dialog.findViewById(R.id.dialog_titleTV)).getText().toString());
	}

	@Test
	public void theMessageWindowLeadsToTheMessages() {
		// The window is shown through the application context, with the message type.
		UpdateWindowManager window = UpdateWindowManager.getInstance(RuntimeEnvironment.getApplication());
		window.show("2 条新消息", UpdateWindowManager.TYPE_MESSAGE);
		android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
		// Robolectric's window manager lists the views added to it; the last one is the window
		// just shown.
		List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
		View root = views.get(views.size() - 1);
		assertEquals("2 条新消息", ((android.widget.TextView) root.findViewById(R.id.msgContentTV)).getText().toString());
		// Clicking the window starts the message list, recorded on the application because the
		// window has no activity.
		root.findViewById(R.id.msgRL).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
	}
}
