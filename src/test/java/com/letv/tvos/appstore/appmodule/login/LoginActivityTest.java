/*
 * Tests the sign-in and registration screen against the store server's user data. Sign-in goes
 * through LoginTestSupport.logIn. Success must finish the activity, store the token and user name
 * in AppPreferences and send one autologin-success local broadcast; a wrong password or an unknown
 * account leaves no token and shows the matching error toast. Registration is driven key by key:
 * the captcha and the SMS code are read back from the server's data, and success switches to the
 * login panel with the phone number filled in.
 */
package com.letv.tvos.appstore.appmodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.widget.AuthCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
public class LoginActivityTest {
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
	public void theDataFileUserLogsInAndTheTokenIsStored() throws Exception {
		// Collects each action the receiver gets; the filter admits only the autologin-success
		// action, so the list's size counts how often that broadcast was sent.
		final List<String> actions = new ArrayList<String>();
		// Registered on the application-wide LocalBroadcastManager before logging in, so a
		// broadcast sent during the sign-in is caught.
		LocalBroadcastManager.getInstance(AndroidApplication.instance).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		}, new IntentFilter("com.letv.tvos.appstore.autologin.success"));

		LoginActivity activity = LoginTestSupport.logIn("tvuser", "123456");

		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		String token = AndroidApplication.instance.getUserToken();
		assertNotNull(token);
		// The application's token and the one saved in preferences must be the same string,
		// showing the sign-in was persisted and not only held in memory.
		assertEquals(token, AppPreferences.get3pToken());
		assertEquals("tvuser", AppPreferences.getUserName());
		assertEquals(1, actions.size());
	}

	@Test
	public void aWrongPasswordOrAnUnknownUserIsRefused() throws Exception {
		LoginActivity activity = LoginTestSupport.logIn("tvuser", "654321");

		assertFalse(activity.isFinishing());
		assertFalse(AndroidApplication.instance.hasToken());
		assertEquals(activity.getString(R.string.login_errorcode_1038), ShadowToast.getTextOfLatestToast());

		// Cleared so the second attempt's toast is the one read; logIn also stops waiting as soon
		// as any latest toast exists, so without the reset it would return at once with the first
		// attempt's toast.
		ShadowToast.reset();
		activity = LoginTestSupport.logIn("nobody", "123456");
		assertFalse(AndroidApplication.instance.hasToken());
		assertEquals(activity.getString(R.string.register_errorcode_1037), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leftAndRightOnTheSwitchChangeThePanel() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View registerPanel = activity.findViewById(R.id.ll_activity_register_panel);
		assertEquals(View.GONE, registerPanel.getVisibility());

		// From the initial focus, DOWN reaches the login/register switch; RIGHT on it selects the
		// right side, which clears leftSelected and swaps the visible panel.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(R.id.mv_activity_login_io, StoreTestSupport.focusedId(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFalse(activity.leftSelected);
		assertEquals(View.VISIBLE, registerPanel.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_activity_login_panel).getVisibility());

		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(activity.leftSelected);
		assertEquals(View.GONE, registerPanel.getVisibility());
	}

	/** Text typed into the focused field: the cursor stands after it. */
	private static void type(EditText field, String text) {
		// The field must already hold the focus, so the keys that led here really reached it;
		// placing the cursor after the text lets a following DOWN leave the field.
		assertTrue(field.isFocused());
		field.setText(text);
		field.setSelection(text.length());
	}

	@Test
	public void aPhoneRegistersWithTheCaptchaAndTheSmsCode() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// the remote: down to the switch, right to the register panel, down to the phone field
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
		type(activity.registerPhoneEdit, "13912345678");
		// DOWN to the code row, RIGHT to the send-code button; OK on it leads to a captcha request
		// on the server and the captcha dialog.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(R.id.mv_activity_register_jcode, StoreTestSupport.focusedId(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// The server records each issued captcha in its data; the loop waits until one exists so
		// its value can be typed into the dialog.
		JsonObject captchas = server.data().getAsJsonObject("captchas");
		for (int i = 0; i < 300 && captchas.size() == 0; i++) {
			StoreTestSupport.settle(50);
		}
		Dialog dialog = null;
		// Keeps the last AuthCodeDialog among the shown dialogs, so dialogs of other types are
		// passed over.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof AuthCodeDialog) dialog = shown;
		}
		// With one captcha requested, the map's first entry holds its value; that value is typed
		// into the dialog's field.
		type((EditText) dialog.findViewById(R.id.et_authcode), captchas.entrySet().iterator().next().getValue().getAsString());
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(dialog.findViewById(R.id.mv_btn_ok).isFocused());
		StoreTestSupport.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		// The wait ends once the send-code button is disabled, the state the code reaches after
		// the OK; then the dialog must be closed and the send-success toast shown.
		for (int i = 0; i < 300 && activity.jcodeButton.isEnabled(); i++) {
			StoreTestSupport.settle(50);
		}
		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(R.string.jcode_sendsuccess), ShadowToast.getTextOfLatestToast());

		// the focus waits in the code field
		type(activity.registerCodeEdit, server.data().getAsJsonObject("sms").get("13912345678").getAsString());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		type(activity.registerPasswordEdit, "abcdef");
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(R.id.mv_activity_register_btn, StoreTestSupport.focusedId(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// Success is detected by leftSelected turning true, that is, the screen switching back to
		// the login side.
		for (int i = 0; i < 300 && !activity.leftSelected; i++) {
			StoreTestSupport.settle(50);
		}

		assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", activity.loginAccountEdit.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_activity_login_panel).getVisibility());
	}
}
