/*
 * Exercises the account screen and the orders and feedback screens it opens, with the user signed
 * in through LoginTestSupport against a local store server. setUp starts the server; tearDown
 * stops it and logs the application out so that no stored token carries into the next test.
 * Navigation is done with remote key presses, and is checked through the focused view's id, the
 * pagers' current pages and the intents Robolectric records as started activities.
 */
package com.letv.tvos.appstore.appmodule.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginTestSupport;
import com.letv.tvos.appstore.appmodule.message.MessageListActivity;
import com.letv.tvos.appstore.appmodule.order.MyordersActivity;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
public class AccountActivityTest {
	/**
	 * Started before each test and stopped after it.
	 */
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
	public void theAccountScreenShowsTheUserAndLogsOut() throws Exception {
		// Signing in before the activity is built makes it load the user when it is created.
		LoginTestSupport.logIn("tvuser", "123456");
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// Polls at most 300 times; if the name never arrives the loop ends and the assertion below
		// fails rather than hanging.
		for (int i = 0; i < 300 && activity.usernameView.getText().length() == 0; i++) {
			StoreTestSupport.settle(50);
		}
		// The shown name is the server's display name, not the login name "tvuser".
		assertEquals("电视用户", activity.usernameView.getText().toString());

		// Collects the actions of the logout broadcasts so the test can check that exactly one is
		// sent.
		final List<String> actions = new ArrayList<String>();
		// Registered only after the screen has loaded, so only the logout triggered by the user
		// tile is counted.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		}, new IntentFilter("com.letv.tvos.appstore.logout"));
		// the remote: each tile of the column opens its screen, the user tile logs out
		Class<?>[] screens = { MyordersActivity.class, MessageListActivity.class, FeedbackActivity.class, TouchusActivity.class };
		// RIGHT goes from the user tile to the first tile of the column, then DOWN moves to each
		// next one. Robolectric only records each started intent, so the account screen keeps the
		// focus, and getNextStartedActivity returns the newest recorded one.
		for (int i = 0; i < screens.length; i++) {
			StoreTestSupport.press(activity, i == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// LEFT from the last tile goes back to the user tile.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(R.id.mv_activity_manage_user, StoreTestSupport.focusedId(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

		// Logging out clears the token, sends one broadcast, shows the success toast, empties the
		// name and shows the sign-in notice.
		assertFalse(AndroidApplication.instance.hasToken());
		assertEquals(1, actions.size());
		assertEquals(activity.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.usernameView.getText().toString());
		assertEquals(activity.getString(R.string.login_notice_tp), activity.noticeTagView.getText().toString());
	}

	/** The orders' and the feedback's tabs, reached from the account screen: focus on a tab turns to its page. */
	@Test
	public void theRemoteTurnsTheOrdersAndFeedbackPages() throws Exception {
		LoginTestSupport.logIn("tvuser", "123456");
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// RIGHT from the user tile reaches the orders tile; OK only records the intent.
		StoreTestSupport.press(account, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		// The orders screen is built by hand from the recorded intent, since Robolectric does not
		// start it.
		MyordersActivity orders = Robolectric.buildActivity(MyordersActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
		ViewPager ordersPager = (ViewPager) orders.findViewById(R.id.vp_myorders);
		// Moving the focus to the history tab turns the pager to page 1.
		StoreTestSupport.press(orders, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(R.id.mv_myorders_history, StoreTestSupport.focusedId(orders));
		assertEquals(1, ordersPager.getCurrentItem());
		// down to the earlier order, up back to its tab
		for (int i = 0; i < 300 && orders.findViewById(R.id.metroview_myorders) == null; i++) {
			StoreTestSupport.settle(50);
		}
		StoreTestSupport.press(orders, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(R.id.metroview_myorders, StoreTestSupport.focusedId(orders));
		StoreTestSupport.press(orders, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(R.id.mv_myorders_history, StoreTestSupport.focusedId(orders));
		// LEFT back to the first tab turns the pager back to page 0.
		StoreTestSupport.press(orders, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, ordersPager.getCurrentItem());

		// The account screen still has the focus on the orders tile: two DOWN presses pass the
		// messages tile to the feedback tile, the same order as the screens array above.
		StoreTestSupport.press(account, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
		LetvVerticalViewPager feedbackPager = (LetvVerticalViewPager) feedback.findViewById(R.id.lvvp_feedback);
		// Two DOWN presses put the focus on the my-feedback tab, and the vertical pager turns to
		// page 1.
		StoreTestSupport.press(feedback, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(R.id.mv_myfeedback, StoreTestSupport.focusedId(feedback));
		assertEquals(1, feedbackPager.getCurrentItem());
		StoreTestSupport.press(feedback, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(R.id.mv_gotofeedback, StoreTestSupport.focusedId(feedback));
	}

	@Test
	public void anInvalidTokenLeadsToLoggingInAgain() throws Exception {
		// Set directly instead of through logIn, so the server receives a token it does not
		// accept.
		AndroidApplication.instance.setUserToken("no-longer-valid");
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// The dialog exists only once the rejection has arrived, so the test polls until
		// loadingView is set.
		for (int i = 0; i < 300 && activity.loadingView == null; i++) {
			StoreTestSupport.settle(50);
		}
		assertTrue(activity.loadingView.isShowing());

		// The dialog's positive button clears the token and sends the user to the login screen.
		activity.loadingView.findViewById(R.id.ll_dialog_positiveButton).performClick();

		assertFalse(AndroidApplication.instance.hasToken());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
