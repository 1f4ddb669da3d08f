package com.letv.tvos.appstore.appmodule.login;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Signs in through the login screen as a user would: fills the form, presses the button and waits
 * for the answer (the screen closes on success, a toast tells a refusal).
 */
public final class LoginTestSupport {

	public static LoginActivity logIn(String account, String password) throws InterruptedException {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.loginAccountEdit.setText(account);
		activity.loginPasswordEdit.setText(password);
		activity.findViewById(R.id.mv_activity_login_btn).performClick();
		for (int i = 0; i < 300 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			StoreTestSupport.settle(50);
		}
		return activity;
	}
}
