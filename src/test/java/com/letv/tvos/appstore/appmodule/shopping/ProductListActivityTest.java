/*
 * Exercises the shopping screens in Robolectric against the store server from StoreTestSupport:
 * the product list and its category focus, the product detail for a guest and for an off-shelf
 * product, and a purchase subject's list. Each test builds an activity and polls until its
 * server-loaded views fill. It then drives the activity with remote keys or clicks, and checks the
 * next started activity's class and extras or the latest toast. Tear-down stops the server before
 * clearing the sign-in.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// the preferences outlive the test's application: leave no stored sign-in behind
		AndroidApplication.instance.logout();
	}

	@Test
	public void theListShowsAllProductsThenThoseOfAFocusedCategory() throws Exception {
		// setup() runs create, start and resume, so the activity begins loading at once. Before
		// any category is focused, the grid holds the unfiltered list of 4 products.
		ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		awaitProducts(activity, 4);
		assertEquals(View.VISIBLE, activity.productListLayout.getVisibility());

		// DPAD_DOWN moves focus onto the accessory category. Focusing a category swaps the grid to
		// that category's products, so the adapter count falls from 4 to 2.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(activity.findViewById(R.id.accessoryRL), activity.getWindow().getDecorView().findFocus());
		awaitProducts(activity, 2);
		// productCache is keyed by category id as a string. The entry under "1" holds the focused
		// category's products, and its first product carries the expected name.
		assertEquals("无线游戏手柄", activity.productCache.get("1").get(0).name);
		// a product of the grid opens its detail
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// The shadow only records started intents and launches nothing, so the test reads the
		// detail intent's class and extras without the detail screen ever running.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P1001", detail.getStringExtra("code"));
	}

	@Test
	public void theDetailShowsTheProductAndAsksAGuestToLogIn() throws Exception {
		Intent intent = new Intent().putExtra("code", "P1001");
		ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		// The detail loads asynchronously, so the test polls up to 300 times until the layout
		// turns visible. If it never does, the text asserts below fail.
		for (int i = 0; i < 300 && activity.detailLayout.getVisibility() != View.VISIBLE; i++) {
			StoreTestSupport.settle(50);
		}
		assertEquals("无线游戏手柄", activity.nameText.getText().toString());
		// A fresh detail starts its quantity at 1, with the quantity selector shown.
		assertEquals("1", activity.numberText.getText().toString());
		assertEquals(View.VISIBLE, activity.selectNumberLayout.getVisibility());

		// No one is signed in here, so confirming the purchase shows the login tip and starts
		// LoginActivity instead of buying.
		activity.findViewById(R.id.sureRL).performClick();

		assertEquals(activity.getString(R.string.buy_login_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aProductTakenOffTheShelfSaysSoOnBuying() throws Exception {
		// The server's JSON data is edited before the activity is built, so the detail request
		// already sees the first product marked off the shelf.
		server.data().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("offShelf", true);
		Intent intent = new Intent().putExtra("code", "P1001");
		ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		StoreTestSupport.await(() -> activity.detailLayout.getVisibility() == View.VISIBLE);
		assertEquals("无线游戏手柄", activity.nameText.getText().toString());

		// CENTER presses the view holding the initial focus. For an off-shelf product that press
		// only toasts.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

		assertEquals(activity.getString(R.string.not_exist_or_shelf), ShadowToast.getTextOfLatestToast());
		// Null means no activity was started, neither login nor any purchase step.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPurchaseSubjectListsItsProducts() throws Exception {
		PurchaseSubjectActivity activity = Robolectric.buildActivity(PurchaseSubjectActivity.class,
				new Intent().putExtra("subjectId", "S1")).setup().get();
		// The test polls until the subject has loaded at least its 3 entries.
		for (int i = 0; i < 300 && activity.subjects.size() < 3; i++) {
			StoreTestSupport.settle(50);
		}
		assertEquals(3, activity.adapter.getItemCount());
		assertEquals("影视会员季卡", activity.subjects.get(0).getName());
		// the second opens its product's detail
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(activity.subjects.get(1).getCode(), detail.getStringExtra("code"));
	}

	/**
	 * The adapter stays null until the first load, hence the null check before reading its count.
	 * The loop stops only on an exact count, so a wait for 2 keeps polling while 4 items are
	 * shown. The final assert reports the actual count if the wait times out.
	 */
	private static void awaitProducts(ProductListActivity activity, int count) throws InterruptedException {
		for (int i = 0; i < 300 && (activity.productAdapter == null || activity.productAdapter.getItemCount() != count); i++) {
			StoreTestSupport.settle(50);
		}
		assertEquals(count, activity.productAdapter.getItemCount());
	}
}
