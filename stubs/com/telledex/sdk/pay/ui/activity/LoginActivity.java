package com.telledex.sdk.pay.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the pay SDK's login screen, whose account service is not part of this project and
 * is not rebuilt: it signs nobody in and closes at once with RESULT_CANCELED, so the pay screens
 * that open it see no user name and no token and close as after a cancelled login.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
