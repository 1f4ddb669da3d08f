/*
 * Runs the pay SDK's public calls through LetvPaySdk against a PayStubServer seeded once with one
 * product and one VIP plan. The tests cover product and bought queries, paying through the pay
 * home and QR pages, the coin password dialog, unfinished orders, and buying coin and VIP.
 * Callbacks write into holder fields or one-element arrays. await idles the main looper and polls
 * until it sees a non-null value. Activities the SDK starts are taken from the application's
 * started-activity queue and built by hand, and every test ends with the SDK's quit.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.paysdk.AppConfig;
import com.letv.tvos.paysdk.LetvOnCheckProductHasBuyListener;
import com.letv.tvos.paysdk.LetvOnCheckUnfinishedOrderListener;
import com.letv.tvos.paysdk.LetvOnGetHistoryOrderByOrderStatusListener;
import com.letv.tvos.paysdk.LetvOnGetProductWithBuyInfoListener;
import com.letv.tvos.paysdk.LetvOnPayListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.Order;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;
import com.letv.tvos.paysdk.widget.PagedGridLayout;
import com.letv.tvos.sdk.pay.LetvPaySdk;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import paystub.PayStubServer;

/**
 * The pay SDK's jobs through LetvPaySdk against the billing stand-in (which answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class LetvPaySdkTest {
	static PayStubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PayStubServer.shared();
		// SKU_GAME costs "6.00". Its download URL appears only once the product is bought, as the
		// pay test checks.
		server.addProduct("SKU_GAME", "赛车游戏", "6.00", "http://127.0.0.1/game.apk");
		server.addVipPlan("VIP_1M", "会员一个月", 1, 15);
	}

	@After
	public void quit() {
		LetvPaySdk.getInstance().quit();
	}

	/**
	 * Each round idles the main looper, calls result, and returns the first non-null value.
	 * Otherwise it sleeps 10 ms and tries again, up to 500 rounds, so a timeout takes at least 5 s
	 * of sleep. A Boolean false is non-null and returns at once.
	 */
	static <T> T await(Callable<T> result) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer");
	}

	/**
	 * The fields stay null until the matching callback, so either one being set means the query
	 * has answered.
	 */
	static class ProductResult implements LetvOnGetProductWithBuyInfoListener {
		ProductWithUserBuyInfo info;
		/**
		 * Integer rather than int, so null can mean that no failure has been reported.
		 */
		Integer error;

		public void onCheckSuccess(ProductWithUserBuyInfo info) {
			this.info = info;
		}

		public void onCheckFailed(int errorCode) {
			error = errorCode;
		}
	}

	ProductResult queryProduct(String user, String sku) throws Exception {
		final ProductResult result = new ProductResult();
		LetvPaySdk.getInstance().getProductWithUserInfo(RuntimeEnvironment.getApplication(), user, "token1", sku, result);
		// The test waits until either callback has fired, then the caller checks which one.
		await(() -> result.info != null || result.error != null ? result : null);
		return result;
	}

	@Test
	public void productQueryShowsPriceAndNotBought() throws Exception {
		ProductResult result = queryProduct("user1", "SKU_GAME");
		assertEquals("6.00", result.info.price);
		assertFalse(result.info.isBuy);
		// A product not yet bought reports its price but no download URL.
		assertNull(result.info.downloadUrl);
	}

	@Test
	public void failedProductQueryReportsServerError() throws Exception {
		ProductResult result = queryProduct("user1", "NO_SUCH_SKU");
		assertNull(result.info);
		// An unknown sku fails with the invalid-sku code, and the cast unboxes the stored code for
		// the compare.
		assertEquals(AppConfig.ErrorInfo.STATE_CODE_INVALID_SKU.getErrorCode(), (int) result.error);
	}

	@Test
	public void boughtCheckAnswersNotBought() throws Exception {
		// A Boolean array lets null mean no answer yet. The failure callback leaves it null, so
		// await throws instead of passing.
		final Boolean[] bought = new Boolean[1];
		LetvPaySdk.getInstance().checkProductHasBuy(RuntimeEnvironment.getApplication(), "user1", "token1", "SKU_GAME",
				new LetvOnCheckProductHasBuyListener() {
					public void onCheckHasBuySuccess(boolean hasBuy, String productId, String userId, String content) {
						bought[0] = hasBuy;
					}

					public void onCheckHasBuyFailed(int errorCode) {
					}
				});
		assertFalse(await(() -> bought[0]));
	}

	static class PayResult implements LetvOnPayListener {
		LetvOrder paid;
		Integer failed;

		public void onPaySuccess(LetvOrder order) {
			paid = order;
		}

		public void onPayFailed(LetvOrder order, int errorCode) {
			failed = errorCode;
		}
	}

	/** The parameters the app's pages pass: the sku and the signed-in user, no price. */
	static PayParamsModel params(String sku, String user) {
		PayParamsModel params = new PayParamsModel(sku, 1, true);
		params.setUsername(user);
		// The same token1 is used by every other call for these users.
		params.setAccessToken("token1");
		return params;
	}

	static Intent nextActivity() throws Exception {
		// Each call takes one intent off the queue, so consecutive calls return the activities in
		// the order they were started.
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The pay home of the intent, once it shows its payment cards. */
	static PayHomeActivity payHome(Intent intent) throws Exception {
		// Checks the target, builds the activity, waits for its first fragment, then waits for the
		// first payment row to have children before returning.
		assertEquals(PayHomeActivity.class.getName(), intent.getComponent().getClassName());
		final PayHomeActivity home = Robolectric.buildActivity(PayHomeActivity.class, intent).setup().get();
		// getFragments() stays empty until the fragment is attached, and that empty case maps to
		// null, so await keeps polling.
		final PayHomeFragment fragment = await(() -> home.getSupportFragmentManager().getFragments().isEmpty() ? null
				: (PayHomeFragment) home.getSupportFragmentManager().getFragments().get(0));
		await(() -> ((LinearLayout) fragment.paymentPager.getChildAt(0)).getChildCount() > 0 ? fragment : null);
		return home;
	}

	@Test
	public void payShowsOrderQrCodeStaysUnpaidUntilPaid() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PayParamsModel params = params("SKU_GAME", "payer");
		PayResult payResult = new PayResult();
		LetvPaySdk.getInstance().pay(host, params, "payer", payResult);

		// 支付首页: 选第一个支付方式
		final PayHomeActivity home = Robolectric.buildActivity(PayHomeActivity.class, nextActivity()).setup().get();
		final PayHomeFragment fragment = await(() -> home.getSupportFragmentManager().getFragments() == null ? null
				: (PayHomeFragment) home.getSupportFragmentManager().getFragments().get(0));
		// The pager is a ScrollView. Its first child is a LinearLayout whose first child is the
		// PagedGridLayout of payment ways.
		PagedGridLayout page = await(() -> ((LinearLayout) ((ScrollView) fragment.paymentPager).getChildAt(0)).getChildCount() > 0
				? (PagedGridLayout) ((LinearLayout) fragment.paymentPager.getChildAt(0)).getChildAt(0) : null);
		// Clicking the first payment way creates the order and starts the QR page.
		page.getItemViews()[0].performClick();

		// 二维码页面: 订单已创建, 显示二维码和价格
		final PayQrCodeActivity qr = Robolectric.buildActivity(PayQrCodeActivity.class, nextActivity()).setup().get();
		final PayQrCodeFragment qrFragment = await(() -> (PayQrCodeFragment) qr.getSupportFragmentManager().getFragments().get(0));
		// The drawable appears once the order's QR code is rendered, and the next line requires a
		// bitmap of non-zero width.
		await(() -> qrFragment.qrCodeImage.getDrawable());
		assertTrue(((BitmapDrawable) qrFragment.qrCodeImage.getDrawable()).getBitmap().getWidth() > 0);
		assertTrue(qrFragment.productAmountText.getText().toString().contains("6.00"));
		// The server's order is looked up by the fragment's signed order number. Before any
		// payment it has status "N".
		final PayStubServer.StubOrder order = server.getOrders().get(qrFragment.signedOrder.orderNumber);
		assertEquals("N", order.status);

		// 未支付: 查询后仍未购买, 没有回调
		PayQrCodeFragment.checkPayState(qrFragment, qrFragment.letvOrder, qrFragment.signedOrder, false);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(payResult.paid);
		assertFalse(queryProduct("payer", "SKU_GAME").info.isBuy);

		// the test pays the order: the SDK reports success and the product as bought
		order.status = "CG";
		PayQrCodeFragment.checkPayState(qrFragment, qrFragment.letvOrder, qrFragment.signedOrder, false);
		assertEquals(order.orderNumber, await(() -> payResult.paid).getOrderNumber());
		ProductWithUserBuyInfo info = queryProduct("payer", "SKU_GAME").info;
		assertTrue(info.isBuy);
		assertEquals("http://127.0.0.1/game.apk", info.downloadUrl);

		// order history by status lists the paid order; the unfinished-order check completes it
		final List<?>[] history = new List<?>[1];
		LetvPaySdk.getInstance().getHistoryOrderByOrderStatus(RuntimeEnvironment.getApplication(), "payer", "CG", "token1",
				new LetvOnGetHistoryOrderByOrderStatusListener() {
					public void onCheckSuccess(List<Order> orders, String username) {
						history[0] = orders;
					}

					public void onCheckFailed(int errorCode) {
					}
				});
		// The first order listed under status "CG" must be the one just paid.
		assertEquals(order.orderNumber, ((Order) await(() -> history[0]).get(0)).orderNumber);
		// The listener returns true for the found orders, and the test then waits until the server
		// marks this order "OC".
		LetvPaySdk.getInstance().checkUnFinishedOrder(host, "payer", "token1", new LetvOnCheckUnfinishedOrderListener() {
			public boolean onCheckSuccess(List<Order> orders, String username) {
				return true;
			}

			public void onCheckFailed(int errorCode) {
			}
		});
		await(() -> "OC".equals(order.status) ? order : null);
	}

	@Test
	public void theCoinPasswordDialogNamesTheAmountToPay() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// a user who has paid no way yet
		LetvPaySdk.getInstance().pay(host, params("SKU_GAME", "coinpayer"), "coinpayer", new PayResult());

		// 支付首页: the third way, 乐币
		StoreTestSupport.press(payHome(nextActivity()), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		// DOWN, RIGHT, RIGHT from the initial focus lands on the third payment way, and CENTER
		// opens its coin page.
		final PayLeCoinActivity coin = Robolectric.buildActivity(PayLeCoinActivity.class, nextActivity()).setup().get();
		StoreTestSupport.press(coin, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // 确认支付
		// The dialog appears asynchronously, so the test waits until the latest dialog is a
		// PasswordDialog.
		Dialog password = await(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog ? ShadowDialog.getLatestDialog() : null);
		// The prompt's view id is looked up by name in the activity's package resources.
		TextView prompt = (TextView) password.findViewById(coin.getResources().getIdentifier("tv_password_lecoin", "id", coin.getPackageName()));
		// The prompt names the product's price of 6.00 in its text.
		assertEquals("请输入支付密码，支付 ¥6.00", prompt.getText().toString());
	}

	@Test
	public void unfinishedOrdersAreListedAndCompleted() throws Exception {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<?>[] found = new List<?>[1];
		LetvOnCheckUnfinishedOrderListener listener = new LetvOnCheckUnfinishedOrderListener() {
			public boolean onCheckSuccess(List<Order> orders, String username) {
				found[0] = orders;
				return true;
			}

			public void onCheckFailed(int errorCode) {
			}
		};
		LetvPaySdk.getInstance().checkUnFinishedOrder(host, "user2", "token2", listener);
		// user2 has no unfinished orders, so the success callback gets an empty list.
		assertTrue(await(() -> found[0]).isEmpty());
	}

	@Test
	public void buyLeCoinOpensPayHomeWhoseAlipayShowsTheQrCode() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// These params carry no user name or token, unlike those built by params().
		LetvPaySdk.getInstance().buyLeCoin(host, new PayParamsModel("SKU_GAME", 1, true), "user1", new PayResult());
		Intent intent = nextActivity();
		assertEquals(PayHomeActivity.class.getName(), intent.getComponent().getClassName());
		// The key_goods_type extra "goods_lecoin" marks the pay home as buying coin.
		assertEquals("goods_lecoin", intent.getStringExtra("key_goods_type"));

		// 支付首页: OK on the first way, Alipay, opens its QR page with the order
		StoreTestSupport.press(payHome(intent), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		final PayQrCodeActivity qr = Robolectric.buildActivity(PayQrCodeActivity.class, nextActivity()).setup().get();
		final PayQrCodeFragment qrFragment = await(() -> (PayQrCodeFragment) qr.getSupportFragmentManager().getFragments().get(0));
		// The test waits for the QR drawable before reading the amount, so the order has been
		// created.
		await(() -> qrFragment.qrCodeImage.getDrawable());
		assertTrue(qrFragment.productAmountText.getText().toString().contains("6.00"));
	}

	@Test
	public void buyVipListsPlans() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// buyVip takes the VIP_1M plan's sku and starts VipChooseActivity first, not the pay home.
		LetvPaySdk.getInstance().buyVip(host, params("VIP_1M", "user1"), "user1", new PayResult());
		final VipChooseActivity vip = Robolectric.buildActivity(VipChooseActivity.class, nextActivity()).setup().get();
		// The plan list is ready once the first page layout of the viewPager has a child view.
		View page = await(() -> ((LinearLayout) vip.viewPager.getChildAt(0)).getChildAt(0));
		assertNotNull(page);
	}
}
