package com.letv.tvos.appstore.appmodule.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.MainScreen;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.gamehome.GameHomeFragment;
import com.letv.tvos.appstore.appmodule.good.GoodFragment;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** A category's sub-categories and apps, the new apps of a category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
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

	private CategoryActivity open(String catgName) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("catgName", catgName));
	}

	@Test
	public void theGameTabOpensASubCategoryWhoseAppOpensTheDetailPage() throws Exception {
		Intent intent = MainScreen.click(R.id.rl_main_tab_game, GameHomeFragment.class, R.id.rl_title_unit2_light);
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		CategoryActivity activity = open(intent);
		// 全部 and the three sub-categories of the catalogue, 棋牌 chosen
		assertEquals(4, activity.categoryViews.size());
		assertEquals("棋牌", ((TextView) activity.categoryViews.get(activity.selectedIndex).findViewById(R.id.categoryTV)).getText().toString());
		assertEquals(2, activity.apps.size());
		assertEquals("欢乐斗地主", activity.apps.get(0).name); // hottest first
		activity.recyclerView.findViewById(ActionCodes.codeOffset5000).performClick(); // the first app
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.landlord", next.getStringExtra("pkg"));
	}

	@Test
	public void allAppsOfTheCategoryAndTheSortMenu() throws Exception {
		final CategoryActivity activity = open("游戏");
		assertEquals(0, activity.selectedIndex);
		assertEquals(4, activity.apps.size());
		assertEquals("贪吃蛇", activity.apps.get(1).name);
		activity.menuLayout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ARL).performClick(); // by name
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.appCache.containsKey("全部char") && activity.apps == activity.appCache.get("全部char");
			}
		});
		assertEquals("极速赛车", activity.apps.get(1).name); // hlddz, jssc, tcs, zgxq
		activity.searchLayout.performClick();
		assertEquals("com.letv.tvos.appstore.appmodule.search.SearchActivity",
				StoreTestSupport.awaitNextActivity(activity).getComponent().getClassName());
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
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog2);
		// its texts in the screens' language, not its keys' words ("reload title")
		assertEquals("加载失败", ((TextView) dialog.findViewById(R.id.tv_dialog_reminder)).getText().toString());
		assertEquals("数据加载失败，请检查网络后重试", ((TextView) dialog.findViewById(R.id.tv_dialog_reminder_content)).getText().toString());
		assertEquals("重试", ((TextView) dialog.findViewById(R.id.tx_positiveButtonText)).getText().toString());
	}

	@Test
	public void theQualityTabOpensTheNewAppsOfACategory() throws Exception {
		Intent intent = MainScreen.click(R.id.rl_main_tab_good, GoodFragment.class, R.id.rl_title_unit1_light);
		assertEquals(NewListActivity.class.getName(), intent.getComponent().getClassName());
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
		assertTrue(activity.funText.getText().toString().contains("(4)"));
		activity.recyclerView.getChildAt(0).findViewById(R.id.productMetroView).performClick();
		assertEquals("com.example.videohd", StoreTestSupport.awaitNextActivity(activity).getStringExtra("pkg"));
	}
}
