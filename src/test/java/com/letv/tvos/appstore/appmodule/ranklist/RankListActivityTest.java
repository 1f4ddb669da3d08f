package com.letv.tvos.appstore.appmodule.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListAppModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** The rank lists, three a page, and a failed first page. */
@RunWith(RobolectricTestRunner.class)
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

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			StoreTestSupport.settle(50);
		}
		assertTrue(done.call());
	}

	@Test
	public void showsTheRanksAndOpensTheDetailPage() throws Exception {
		final RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.pagerAdapter != null && firstPage(activity) != null && firstPage(activity).adapterThree != null;
			}
		});
		// four ranks in the catalogue, three a page
		assertEquals(2, activity.pagerAdapter.getCount());
		assertEquals(View.VISIBLE, activity.rightArrow.getVisibility());
		RankListFragment page = firstPage(activity);
		assertEquals("下载榜", page.titleViewOne.getText().toString());
		assertEquals("新品榜", page.titleViewThree.getText().toString());
		assertEquals("高清影视", ((RankListAppModel) page.adapterOne.getItem(0)).getAppName());
		page.gridOne.getItemView(0).performClick();
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertNotNull(next);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.videohd", next.getStringExtra("pkg"));
	}

	private static RankListFragment firstPage(RankListActivity activity) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof RankListFragment && ((RankListFragment) f).page == 0) {
				return (RankListFragment) f;
			}
		}
		return null;
	}

	@Test
	public void aFailedRequestOffersARetry() throws Exception {
		server.stop();
		Robolectric.buildActivity(RankListActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ConfirmDialog2;
			}
		});
	}
}
