/*
 * Key listener for left-column managed-app cells: a D-pad up press is consumed and, when the host
 * is an AppManageActivity, its requestUninstallFocus is called.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;

final class ManagedAppUpKeyListener implements View.OnKeyListener {
    final ManagedAppAdapter adapter;

    ManagedAppUpKeyListener(ManagedAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key releases and every other key fall through to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        if (this.adapter.context instanceof AppManageActivity) {
            ((AppManageActivity) this.adapter.context).requestUninstallFocus();
        }
        // Consumed even when the context is not AppManageActivity, in which case the up press does
        // nothing.
        return true;
    }
}
