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

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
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
		LoginTestSupport.logIn("tvuser", "123456");
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		for (int i = 0; i < 300 && activity.usernameView.getText().length() == 0; i++) {
			StoreTestSupport.settle(50);
		}
		assertEquals("电视用户", activity.usernameView.getText().toString());

		final List<String> actions = new ArrayList<String>();
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		}, new IntentFilter("com.letv.tvos.appstore.logout"));
		activity.findViewById(R.id.mv_activity_manage_user).performClick();
		StoreTestSupport.settle(50);

		assertFalse(AndroidApplication.instance.hasToken());
		assertEquals(1, actions.size());
		assertEquals(activity.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.usernameView.getText().toString());
		assertEquals(activity.getString(R.string.login_notice_tp), activity.noticeTagView.getText().toString());
	}

	@Test
	public void anInvalidTokenLeadsToLoggingInAgain() throws Exception {
		AndroidApplication.instance.setUserToken("no-longer-valid");
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		for (int i = 0; i < 300 && activity.loadingView == null; i++) {
			StoreTestSupport.settle(50);
		}
		assertTrue(activity.loadingView.isShowing());

		activity.loadingView.findViewById(R.id.ll_dialog_positiveButton).performClick();

		assertFalse(AndroidApplication.instance.hasToken());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
