package com.letv.tvos.appstore.appmodule.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** A category's sub-categories and apps, the new apps of a category. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			StoreTestSupport.settle(50);
		}
		assertTrue(done.call());
	}

	private CategoryActivity open(String catgName) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("catgName", catgName);
		final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null || ShadowDialog.getLatestDialog() != null;
			}
		});
		StoreTestSupport.settle(100);
		return activity;
	}

	@Test
	public void showsTheCategoryAndOpensTheDetailPage() throws Exception {
		CategoryActivity activity = open("游戏");
		// 全部 and the three sub-categories of the catalogue
		assertEquals(4, activity.categoryViews.size());
		assertEquals("棋牌", ((TextView) activity.categoryViews.get(2).findViewById(R.id.categoryTV)).getText().toString());
		assertEquals(4, activity.apps.size());
		assertEquals("欢乐斗地主", activity.apps.get(0).name); // hottest first
		assertTrue(activity.recyclerView.getChildCount() > 0);
		activity.recyclerView.getChildAt(0).findViewById(R.id.categoryItemMetroView).performClick();
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(activity.apps.get(0).pkg, next.getStringExtra("pkg"));
	}

	@Test
	public void aSubCategoryAndASortLoadTheirApps() throws Exception {
		final CategoryActivity activity = open("游戏");
		activity.categoryViews.get(2).requestFocus();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "棋牌".equals(activity.subCategoryName) && activity.appCache.containsKey("棋牌hot");
			}
		});
		assertEquals(2, activity.appCache.get("棋牌hot").size());
		activity.loadCategoryApps("游戏", "", "char");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.appCache.containsKey("全部char");
			}
		});
		assertEquals("欢乐斗地主", activity.appCache.get("全部char").get(0).name); // hlddz
	}

	@Test
	public void anEmptyCategoryShowsNoApps() throws Exception {
		CategoryActivity activity = open("空");
		assertEquals(1, activity.categoryViews.size());
		assertEquals(0, activity.adapter.getItemCount());
	}

	@Test
	public void aFailedRequestOffersARetry() throws Exception {
		server.stop();
		open("游戏");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
	}

	@Test
	public void newAppsOfTheChosenCategory() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewListActivity.class).putExtra("category", "应用");
		final NewListActivity activity = Robolectric.buildActivity(NewListActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		StoreTestSupport.settle(100);
		assertEquals(3, activity.cache.get("应用").size());
		assertEquals("天气预报", activity.cache.get("应用").get(0).name); // the latest update first
		assertTrue(activity.appText.getText().toString().contains("(3)"));
		activity.recyclerView.getChildAt(0).findViewById(R.id.productMetroView).performClick();
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertNotNull(next);
		assertEquals("com.example.weather", next.getStringExtra("pkg"));
	}
}
