/*
 * Robolectric tests of the store's main screen on a 1280x720 landscape configuration, fed by a
 * StoreServer that setUp starts with the first-run flags cleared. start() builds MainActivity from
 * an intent and lets the looper settle. pageView polls a tab's fragment until a view is ready, and
 * name() reads a tile's title through it. The tests cover the start tab, each tab's data, the tab
 * and type extras, tile clicks, remote navigation to the app manager and exit, and the retry
 * dialog after a failed answer.
 */
package com.letv.tvos.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.ExitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
public class MainActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		// With both first-run flags false, a start from LoadingActivity goes straight to
		// MainActivity, as the first test checks.
		AppPreferences.getInstance().setFirstLoading4(false);
		AppPreferences.setFirstLogin4(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainActivity start(Intent intent) throws InterruptedException {
		// setup() takes the activity through create, start and resume; the short settle lets its
		// first work run.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		StoreTestSupport.settle(100);
		return main;
	}

	/** Runs the looper until the page's first recommend tile has a name (or 15 s). */
	private static View pageView(MainActivity main, int page, int id) throws InterruptedException {
		// 300 tries at 50 ms make the 15 s limit.
		for (int i = 0; i < 300; i++) {
			Fragment f = main.fragments.get(page);
			View v = f.getView() == null ? null : f.getView().findViewById(id);
			// A view is ready when it is found and, if it is a TextView, not empty; any other view
			// also needs a click listener or a tag.
			if (v != null && (!(v instanceof TextView) || ((TextView) v).getText().length() > 0)
					&& (v instanceof TextView || v.hasOnClickListeners() || v.getTag() != null)) {
				return v;
			}
			StoreTestSupport.settle(50);
		}
		return null;
	}

	private static String name(MainActivity main, int page) throws InterruptedException {
		View v = pageView(main, page, R.id.tv_pushapp_unit1);
		// Null when the tile never got a name, so a caller's assertEquals then fails against null.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	@Test
	public void theStartLeadsToTheMainScreenOnTheGameTabWithTheServersApps() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = StoreTestSupport.awaitNextActivity(loading);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = start(next);

		// Seven tabs, opening on index 3, whose first tile is the game 贪吃蛇 from the server data.
		assertEquals(7, main.viewPager.getAdapter().getCount());
		assertEquals(3, main.viewPager.getCurrentItem());
		assertEquals("贪吃蛇", name(main, 3));
	}

	@Test
	public void eachTabShowsItsOwnDataWhenItGetsFocus() throws Exception {
		MainActivity main = start(new Intent());
		String[] firstRecommend = { "音乐盒子", "高清影视", "文件管家" };
		for (int page = 0; page < 3; page++) {
			// Focusing a tab must switch the pager to it and load that page's own data. Tabs 0 to
			// 2 are checked by their first recommend tile; the later tabs are checked by a tile
			// tag, a shopping tile and the version text.
			main.tabViews.get(page).requestFocus();
			StoreTestSupport.settle(100);
			assertEquals(page, main.viewPager.getCurrentItem());
			assertEquals(firstRecommend[page], name(main, page));
		}
		main.tabViews.get(4).requestFocus();
		assertEquals("宝宝学字母", pageView(main, 4, R.id.mv_children_1).getTag());
		main.tabViews.get(5).requestFocus();
		assertNotNull(pageView(main, 5, R.id.mv_shopping_small_1));
		main.tabViews.get(6).requestFocus();
		assertEquals("V1.0", ((TextView) pageView(main, 6, R.id.tv_versionname)).getText().toString());
	}

	@Test
	public void theTabAndTypeExtrasPickThePage() throws Exception {
		// tab 6 opens page 6 but type 6 opens page 4, so type is mapped to a page rather than used
		// as an index.
		assertEquals(6, start(new Intent().putExtra("tab", 6)).viewPager.getCurrentItem());
		assertEquals(4, start(new Intent().putExtra("type", 6)).viewPager.getCurrentItem());
	}

	@Test
	public void tileClicksOpenTheirScreens() throws Exception {
		MainActivity main = start(new Intent());
		// Called only to wait until page 3's data is in before clicking.
		name(main, 3);
		// The first game tile must open the detail for com.example.snake.
		pageView(main, 3, R.id.rl_pushapp_unit1_light).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("com.example.snake", detail.getStringExtra("pkg"));

		main.tabViews.get(5).requestFocus();
		// The first small shopping tile must open the product detail for P1001.
		pageView(main, 5, R.id.mv_shopping_small_1).performClick();
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("P1001", product.getStringExtra("code"));
	}

	/** The remote alone: the manage tab's 应用管理 opens the app manager, BACK offers the exit, whose 退出 closes the store. */
	@Test
	public void theRemoteOpensTheAppManagerAndExits() throws Exception {
		MainActivity main = start(new Intent());
		// Three presses right from the start tab 3 reach tab 6.
		StoreTestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, main.viewPager.getCurrentItem());
		// Waits for the manage page to load before moving into it.
		pageView(main, 6, R.id.tv_versionname);
		// Down into the page, right to 应用管理, then OK opens it.
		StoreTestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(AppManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		StoreTestSupport.press(main, KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialog);
		// Right moves focus to the exit button, and OK on it finishes the activity.
		StoreTestSupport.press(exit.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(exit.findViewById(R.id.mv_dialog_exit).isFocused());
		StoreTestSupport.press(exit.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aFailedAnswerOffersARetryAndBackOffersTheExit() throws Exception {
		// With game removed from the home data, the main screen's load fails and the retry
		// ConfirmDialog2 must appear.
		server.data().getAsJsonObject("home").remove("game");
		MainActivity main = start(new Intent());
		Dialog dialog = null;
		// Polls up to 300 times at 50 ms until the latest dialog is the retry dialog.
		for (int i = 0; i < 300 && !(dialog instanceof ConfirmDialog2); i++) {
			StoreTestSupport.settle(50);
			dialog = ShadowDialog.getLatestDialog();
		}
		assertTrue(dialog instanceof ConfirmDialog2);
		assertTrue(dialog.isShowing());

		// Back while the retry dialog is showing must still bring up the exit dialog.
		main.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
	}
}
