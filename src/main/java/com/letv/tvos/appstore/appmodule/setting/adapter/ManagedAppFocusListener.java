/*
 * Records in the adapter the position of the managed-app cell that most recently gained focus, for
 * the isSelected focus restore after a reload.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.view.View;

final class ManagedAppFocusListener implements View.OnFocusChangeListener {
    final ManagedAppAdapter adapter;
    final AppViewHolder holder;

    ManagedAppFocusListener(ManagedAppAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.focusedPosition = holder.getPosition();
        }
    }
}
