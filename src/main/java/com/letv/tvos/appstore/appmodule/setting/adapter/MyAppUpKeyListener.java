/*
 * Key listener for left-column MyAppAdapter cells: a D-pad up press is consumed and, when the host
 * is an AppManageActivity, its requestMyAppFocus is called.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;

final class MyAppUpKeyListener implements View.OnKeyListener {
    final MyAppAdapter adapter;

    MyAppUpKeyListener(MyAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key releases and all other keys fall through to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        if (this.adapter.context instanceof AppManageActivity) {
            ((AppManageActivity) this.adapter.context).requestMyAppFocus();
        }
        // Consumed even when the context is another activity, so the press then does nothing.
        return true;
    }
}
