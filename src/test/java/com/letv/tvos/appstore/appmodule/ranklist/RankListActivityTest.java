/*
 * Tests the rank-list screen against the server catalogue's four ranks, shown three to a page in a
 * ViewPager of RankListFragment pages. The first test opens it from the quality tab and waits
 * until page 0 has bound its third rank. It checks titles, focus moves and the launch into
 * DetailActivity, then moves RIGHT past the third rank onto page 1. The second test stops the
 * server first and waits for the retry dialog. page() finds a pager page by its page number among
 * the fragments the manager holds.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** The rank lists, three a page, and a failed first page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class RankListActivityTest {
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
	public void theQualityTabOpensTheRanksWhoseAppOpensTheDetailPage() throws Exception {
		Intent intent = MainScreen.click(R.id.rl_main_tab_good, GoodFragment.class, R.id.rl_title_unit2_light);
		assertEquals(RankListActivity.class.getName(), intent.getComponent().getClassName());
		final RankListActivity activity = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
		// Waits for the pager adapter, the page 0 fragment and that page's third rank's adapter,
		// so the titles and items read next are already filled.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.pagerAdapter != null && page(activity, 0) != null && page(activity, 0).adapterThree != null;
			}
		});
		// four ranks in the catalogue, three a page
		assertEquals(2, activity.pagerAdapter.getCount());
		// Two pages, since four ranks at three a page need 2 pages (4 / 3 rounded up), so the
		// right arrow must show.
		assertEquals(View.VISIBLE, activity.rightArrow.getVisibility());
		RankListFragment page = page(activity, 0);
		assertEquals("下载榜", page.titleViewOne.getText().toString());
		assertEquals("新品榜", page.titleViewThree.getText().toString());
		assertEquals("高清影视", ((TextView) page.gridOne.getItemView(0).findViewById(R.id.tv_ranklist_item_name)).getText().toString());
		// the first rank's first app has the focus; left keeps it there (not on the page's hidden 1px view); down to its second
		assertEquals(page.gridOne.getItemView(0), activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(page.gridOne.getItemView(0), activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(page.gridOne.getItemView(1), activity.getWindow().getDecorView().findFocus());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertNotNull(next);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		// The second app of the first rank; OK on it must pass that app's package as the pkg
		// extra.
		assertEquals("com.example.landlord", next.getStringExtra("pkg"));

		// right past the third rank: the second page, the fourth rank
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Page 1's fragment may appear only after the pager moves; waiting for its first rank's
		// adapter makes sure its title is filled before it is read.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return page(activity, 1) != null && page(activity, 1).adapterOne != null;
			}
		});
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals("游戏榜", page(activity, 1).titleViewOne.getText().toString());
	}

	/**
	 * Returns null while no fragment with that page number is held, which lets the await
	 * conditions keep polling for it; if two fragments share a number, the first one found is
	 * returned.
	 */
	private static RankListFragment page(RankListActivity activity, int page) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof RankListFragment && ((RankListFragment) f).page == page) {
				return (RankListFragment) f;
			}
		}
		return null;
	}

	@Test
	public void aFailedRequestOffersARetry() throws Exception {
		// Stopping the server before the activity is built makes the request for the first page
		// fail.
		server.stop();
		Robolectric.buildActivity(RankListActivity.class).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ConfirmDialog2;
			}
		});
	}
}
