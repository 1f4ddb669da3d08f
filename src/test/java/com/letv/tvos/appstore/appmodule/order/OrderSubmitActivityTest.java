/*
 * Tests ordering product P1001 against the store server, signed in as tvuser during setUp. The
 * main test goes from the product page to the order screen and checks the default address and the
 * total. It adds an address to the server while the QR dialog is open, waits for the screen's poll
 * to list it, selects it and submits. The new order must then appear in MyordersActivity's first
 * list. Two tests built through openOrder check that a missing address or a product removed from
 * the server blocks the order.
 */
package com.letv.tvos.appstore.appmodule.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.login.LoginTestSupport;
import com.letv.tvos.appstore.appmodule.order.model.Order;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		// Each test here needs a signed-in user; the reset drops the sign-in toast so later toast
		// checks and waits see only the order screen's toasts.
		LoginTestSupport.logIn("tvuser", "123456");
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		server.stop();
		// the preferences outlive the test's application: leave no stored sign-in behind
		AndroidApplication.instance.logout();
	}

	@Test
	public void aProductIsOrderedToANewAddressAndListedInMyOrders() throws Exception {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("code", "P1001")).setup().get();
		// The detail panel turns visible once the product has loaded; only then is the buy button
		// clicked.
		for (int i = 0; i < 300 && detail.findViewById(R.id.accessory_detailRL).getVisibility() != View.VISIBLE; i++) {
			StoreTestSupport.settle(50);
		}
		detail.findViewById(R.id.sureRL).performClick();
		// The click only records the started Intent on the shadow; the order screen is then built
		// from that Intent by hand.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());

		OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class, next).setup().get();
		awaitAddressViews(activity, 2);
		// Two tiles means one stored address plus the add tile; A1, the user's only address, must
		// be selected by default.
		assertEquals("A1", activity.selectedAddressId);
		// the bill's last line: the total to pay, with its amount
		View total = activity.billContainer.getChildAt(activity.billContainer.getChildCount() - 1);
		assertEquals("应付总额", ((TextView) total.findViewById(R.id.bill_descTV)).getText().toString());
		assertEquals("¥139.00", ((TextView) total.findViewById(R.id.bill_valueTV)).getText().toString());

		// with the remote on the add tile, OK shows the QR code; the address is added on the phone
		// and the screen polls for it
		shadowOf(activity).setCurrentFocus(activity.addAddressView);
		activity.addAddressView.performClick();
		// The new address is written straight into the server's data, as adding it on the phone
		// would do.
		user().getAsJsonArray("addresses").add(address("A2", "上海"));
		ShadowDialog.getLatestDialog().dismiss();
		// Advancing the main looper by ten seconds runs the screen's delayed polling without real
		// waiting, so the third tile can appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		awaitAddressViews(activity, 3);

		// Child 1 of the three tiles is A2's; the click selects it, which shows when
		// selectedAddressId becomes A2.
		activity.addressContainer.getChildAt(1).performClick();
		for (int i = 0; i < 300 && !"A2".equals(activity.selectedAddressId); i++) {
			StoreTestSupport.settle(50);
		}
		activity.findViewById(R.id.submitOrderRL).performClick();
		next = StoreTestSupport.awaitNextActivity(activity);

		assertEquals(OrderSubmitSuccessActivity.class.getName(), next.getComponent().getClassName());
		Order order = (Order) next.getSerializableExtra("order");
		assertNotNull(order.orderId);
		// The order carries the price as the string 139.0, while the bill showed the same amount
		// formatted as ¥139.00.
		assertEquals("139.0", order.price);
		// The user's data already held one order, so a second entry shows the new order was
		// stored.
		assertEquals(2, user().getAsJsonArray("orders").size());

		MyordersActivity orders = Robolectric.buildActivity(MyordersActivity.class).setup().get();
		OrderListFragment newOrders = null;
		// Polls until the page 0 fragment exists and has orders, scanning the fragment manager
		// again each round because the fragment may not exist on the first rounds.
		for (int i = 0; i < 300 && (newOrders == null || newOrders.orders.isEmpty()); i++) {
			StoreTestSupport.settle(50);
			for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
				if (f instanceof OrderListFragment && ((OrderListFragment) f).page == 0) newOrders = (OrderListFragment) f;
			}
		}
		// Only one order is in this list although the user now has two: the order stored before
		// the test is not listed here.
		assertEquals(1, newOrders.orders.size());
		assertEquals(order.orderId, newOrders.orders.get(0).getOrderCode());
		// Lets the list bind its rows before the first row's state label is read.
		StoreTestSupport.settle(100);
		TextView state = (TextView) newOrders.getView().findViewById(R.id.tv_myorders_state);
		assertEquals("状态：待支付", state.getText().toString());
	}

	@Test
	public void withNoAddressTheOrderIsNotSent() throws Exception {
		// Replacing the address array with an empty one leaves only the add tile, at child 0.
		user().add("addresses", new JsonArray());
		OrderSubmitActivity activity = openOrder();
		awaitAddressViews(activity, 1);
		assertEquals(activity.addAddressView, activity.addressContainer.getChildAt(0));

		activity.findViewById(R.id.submitOrderRL).performClick();

		assertEquals(activity.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());
		// The count is still one: submitting without an address shows a toast and stores no order.
		assertEquals(1, user().getAsJsonArray("orders").size());
	}

	@Test
	public void aProductTakenOffTheShelfIsNotOrdered() throws Exception {
		OrderSubmitActivity activity = openOrder();
		awaitAddressViews(activity, 2);
		// The first product is removed from the server's catalogue after the screen has loaded, so
		// only the submit meets the missing product.
		server.data().getAsJsonArray("products").remove(0);

		activity.findViewById(R.id.submitOrderRL).performClick();
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			StoreTestSupport.settle(50);
		}

		assertEquals(activity.getString(R.string.not_exist_or_shelf), ShadowToast.getTextOfLatestToast());
		assertEquals(1, user().getAsJsonArray("orders").size());
	}

	private OrderSubmitActivity openOrder() {
		// A minimal product with only a code and a name, passed with a quantity of "1", so the
		// order screen opens without the product page.
		ProductDetailModel product = new ProductDetailModel();
		product.code = "P1001";
		product.name = "无线游戏手柄";
		Intent intent = new Intent().putExtra("productDetail", product).putExtra("accessoryNumber", "1");
		return Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
	}

	private JsonObject user() {
		// The first user in the server data, treated as the signed-in tvuser's record; changes
		// made through it show up in the server's answers.
		return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/**
	 * Builds an address record in the shape the server stores; the city is also used as the
	 * province.
	 */
	private static JsonObject address(String id, String city) {
		JsonObject a = new JsonObject();
		a.addProperty("id", id);
		a.addProperty("receiver", "李四");
		a.addProperty("phone", "13900000000");
		a.addProperty("province", city);
		a.addProperty("provinceId", "2");
		a.addProperty("city", city);
		a.addProperty("address", "示例路2号");
		a.addProperty("postCode", "200000");
		return a;
	}

	/** Waits until the order screen shows the given number of address tiles (the add tile included). */
	private static void awaitAddressViews(OrderSubmitActivity activity, int count) throws InterruptedException {
		// Waits for the exact count, then asserts it, so a timeout fails with the expected and the
		// actual tile counts.
		for (int i = 0; i < 300 && activity.addressContainer.getChildCount() != count; i++) {
			StoreTestSupport.settle(50);
		}
		assertEquals(count, activity.addressContainer.getChildCount());
	}
}
