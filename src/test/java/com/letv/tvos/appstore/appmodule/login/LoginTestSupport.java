package com.letv.tvos.appstore.appmodule.login;

import android.view.KeyEvent;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Signs in through the login screen as a user would: fills the form, presses the button with the remote and waits
 * for the answer (the screen closes on success, a toast tells a refusal).
 */
public final class LoginTestSupport {

	public static LoginActivity logIn(String account, String password) throws InterruptedException {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// typed: the cursor stands after the text, so DOWN leaves the field
		activity.loginAccountEdit.setText(account);
		activity.loginAccountEdit.setSelection(account.length());
		activity.loginPasswordEdit.setText(password);
		activity.loginPasswordEdit.setSelection(password.length());
		// the remote: from the title down the switch and the account and password fields to the button, OK
		for (int i = 0; i < 4 && StoreTestSupport.focusedId(activity) != R.id.mv_activity_login_btn; i++) {
			StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		}
		if (StoreTestSupport.focusedId(activity) != R.id.mv_activity_login_btn) {
			throw new AssertionError("the remote does not reach the login button");
		}
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < 300 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			StoreTestSupport.settle(50);
		}
		return activity;
	}
}
