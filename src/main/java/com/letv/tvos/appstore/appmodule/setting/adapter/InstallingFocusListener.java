/*
 * Focus listener set on each installing-app cell: when a cell gains focus, it casts the adapter's
 * context to MyAppActivity and calls setLocalAppFocusable(false).
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.view.View;

import com.letv.tvos.appstore.appmodule.setting.MyAppActivity;

final class InstallingFocusListener implements View.OnFocusChangeListener {
    final InstallingAppAdapter adapter;

    InstallingFocusListener(InstallingAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((MyAppActivity) this.adapter.context).setLocalAppFocusable(Boolean.valueOf(false));
        }
    }
}
