/*
 * Left and right D-pad presses on LoginActivity's switch view set the shared leftSelected flag in
 * LoginActivity, then redraw the switch and the content panel. Only key-down events on that one
 * view are handled.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.R;

final class LoginKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (v.getId()) {
                case R.id.mv_activity_login_io:
                    // Acts only when the right side is selected; pressing left while the left side
                    // is already selected changes nothing, but the key is still consumed.
                    if (!activity.leftSelected) {
                        if (activity.leftSelected) {
                            activity.leftSelected = false;
                        } else {
                            activity.leftSelected = true;
                        }
                        activity.refreshSwitchView();

                        activity.refreshContentPanel();
                    }
                    // Returning true consumes the key, so focus does not move away from the switch
                    // horizontally.
                    return true;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (v.getId()) {
                case R.id.mv_activity_login_io:
                    // Mirror case: only a left-side selection is flipped to the right.
                    if (activity.leftSelected) {
                        if (activity.leftSelected) {
                            activity.leftSelected = false;
                        } else {
                            activity.leftSelected = true;
                        }
                        activity.refreshSwitchView();
                        activity.refreshContentPanel();
                    }
                    return true;
                default:
                    break;
            }
        }
        // Key-up events, other keys and other views fall through to default handling.
        return false;
    }
}
