/*
 * Drives the category screens against a local store server. Each test starts the server in setUp
 * and opens a CategoryActivity or NewListActivity, either from an intent built here or from a tile
 * clicked on the main screen. It runs the looper until the list's adapter exists or the retry
 * dialog shows, then moves focus with remote keys and checks the loaded apps, the focused view and
 * the next started activity. The server is stopped in tearDown. The retry tests stop it first so
 * the request fails, and one of them starts a new server before pressing the dialog's button.
 */
package com.letv.tvos.appstore.appmodule.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.network.UrlSet;
import com.letv.tvos.appstore.appmodule.MainScreen;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.gamehome.GameHomeFragment;
import com.letv.tvos.appstore.appmodule.good.GoodFragment;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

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

import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** A category's sub-categories and apps, the new apps of a category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class CategoryActivityTest {
	/**
	 * Replaced in the retry test, so tearDown stops whichever server is current at the end.
	 */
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
	 * Builds and sets up the screen, then runs the looper until loading either succeeded (the
	 * adapter is set) or failed (a ConfirmDialog2 is the latest dialog). Waiting on only one of
	 * the two would make the other kind of test fail the assertion inside await after 15 s. The
	 * extra settle lets layout and focus catch up with the data.
	 */
	private CategoryActivity open(Intent intent) throws Exception {
		final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null || ShadowDialog.getLatestDialog() instanceof ConfirmDialog2;
			}
		});
		StoreTestSupport.settle(100);
		return activity;
	}

	/**
	 * Reads focus from the decor view, because Robolectric's getCurrentFocus does not follow focus
	 * moved by keys.
	 */
	private static View focus(Activity activity) {
		return activity.getWindow().getDecorView().findFocus();
	}

	/**
	 * Opens the screen for a category given only by its catgName extra, with no sub-category
	 * chosen.
	 */
	private CategoryActivity open(String catgName) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("catgName", catgName));
	}

	@Test
	public void theGameTabOpensASubCategoryWhoseAppOpensTheDetailPage() throws Exception {
		// MainScreen.click returns null if no clickable tile took focus in time, and that null
		// fails at getComponent here.
		Intent intent = MainScreen.click(R.id.rl_main_tab_game, GameHomeFragment.class, R.id.rl_title_unit2_light);
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		CategoryActivity activity = open(intent);
		// 全部 and the three sub-categories of the catalogue, 棋牌 chosen
		assertEquals(4, activity.categoryViews.size());
		assertEquals("棋牌", ((TextView) activity.categoryViews.get(activity.selectedIndex).findViewById(R.id.categoryTV)).getText().toString());
		assertEquals(2, activity.apps.size());
		assertEquals("欢乐斗地主", activity.apps.get(0).name); // hottest first
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // the second app, below the first
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.chess", next.getStringExtra("pkg"));
	}

	@Test
	public void allAppsOfTheCategoryAndTheSortMenu() throws Exception {
		// With no sub-category named, the first tab (全部) is selected and the screen lists all four
		// apps of 游戏.
		final CategoryActivity activity = open("游戏");
		assertEquals(0, activity.selectedIndex);
		assertEquals(4, activity.apps.size());
		assertEquals("贪吃蛇", activity.apps.get(1).name);
		// the next tab is the next sub-category
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(activity.categoryViews.get(1), focus(activity));
		// Moving focus to a tab loads that sub-category, so the test waits until the list holds
		// its single app rather than for a fixed time.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.apps.size() == 1;
			}
		});
		// 全部, the title, search, the sort menu
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(activity.menuLayout, focus(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// OK on the menu opens it as a dialog. The dialog has a view root of its own, so its keys
		// are sent to its window and not to the activity's.
		Window menu = ShadowDialog.getLatestDialog().getWindow();
		StoreTestSupport.press(menu, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		StoreTestSupport.press(menu, KeyEvent.KEYCODE_DPAD_CENTER); // by name
		// The shown list must be the very object cached under "全部char", not just an equal list. So
		// the check passes only once the sorted result has replaced the earlier list.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.appCache.containsKey("全部char") && activity.apps == activity.appCache.get("全部char");
			}
		});
		assertEquals("极速赛车", activity.apps.get(1).name); // hlddz, jssc, tcs, zgxq
		// back on the tabs: up and right to the search button
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(activity.searchLayout, focus(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// Search is reached from the tabs by UP then RIGHT. OK then starts SearchActivity, which
		// is checked by class name.
		assertEquals("com.letv.tvos.appstore.appmodule.search.SearchActivity",
				StoreTestSupport.awaitNextActivity(activity).getComponent().getClassName());
	}

	@Test
	public void anEmptyCategoryShowsNoApps() throws Exception {
		// A category with nothing under it leaves 全部 as its only tab. The adapter exists but is
		// empty, which is also what ends open's wait.
		CategoryActivity activity = open("空");
		assertEquals(1, activity.categoryViews.size());
		assertEquals(0, activity.adapter.getItemCount());
	}

	@Test
	public void aFailedRequestOffersARetry() throws Exception {
		// With the server stopped before the screen opens, the first request fails and open
		// returns once the retry dialog is the latest dialog.
		server.stop();
		final CategoryActivity activity = open("游戏");
		Dialog retry = ShadowDialog.getLatestDialog();
		assertTrue(retry instanceof ConfirmDialog2);
		// its texts in the screens' language, not its keys' words ("reload title")
		assertEquals("加载失败", ((TextView) retry.findViewById(R.id.tv_dialog_reminder)).getText().toString());
		assertEquals("数据加载失败，请检查网络后重试", ((TextView) retry.findViewById(R.id.tv_dialog_reminder_content)).getText().toString());
		assertEquals("重试", ((TextView) retry.findViewById(R.id.tx_positiveButtonText)).getText().toString());
		// the server is back: OK on the dialog's button loads the category
		server = StoreServer.start(0);
		System.setProperty(UrlSet.SERVER_SETTING, server.getUrl());
		StoreTestSupport.press(retry.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		assertEquals(4, activity.apps.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theRetryDialogIsDrawnWithItsFocusFrame() throws Exception {
		// Nothing is asserted: the test passes if drawing the retry dialog's window with native
		// graphics throws no exception.
		server.stop();
		open("游戏");
		View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theQualityTabOpensTheNewAppsOfACategory() throws Exception {
		Intent intent = MainScreen.click(R.id.rl_main_tab_good, GoodFragment.class, R.id.rl_title_unit1_light);
		assertEquals(NewListActivity.class.getName(), intent.getComponent().getClassName());
		// Built here directly, because open only builds CategoryActivity. The same
		// adapter-then-settle wait is used.
		final NewListActivity activity = Robolectric.buildActivity(NewListActivity.class, intent).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		StoreTestSupport.settle(100);
		// no category named: 娱乐
		assertEquals(4, activity.cache.get("娱乐").size());
		assertEquals("高清影视", activity.cache.get("娱乐").get(0).name); // the latest update first
		// The category's label shows its app count in parentheses, here four.
		assertTrue(activity.funText.getText().toString().contains("(4)"));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // from the categories into the grid
		assertEquals(activity.recyclerView.getChildAt(0), focus(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("com.example.videohd", StoreTestSupport.awaitNextActivity(activity).getStringExtra("pkg"));
	}
}
