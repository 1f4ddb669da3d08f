/*
 * Handles the two buttons of the no-space dialog opened by the menu-key download. Negative
 * dismisses the dialog and shows the ignore-slimming tip. Positive dismisses it and starts
 * MainActivity with an int extra "tab" of 6, using the adapter's context.
 */
package com.letv.tvos.appstore.appmodule.search.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class SlimmingDialogListener implements ConfirmListener {

    final MenuKeyListener owner;
    final ConfirmDialog dialog;

    SlimmingDialogListener(MenuKeyListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        // Both buttons dismiss the dialog first, so it does not stay open over the toast or the
        // screen that opens.
        dialog.dismiss();
        Toast.makeText(owner.adapter.context, R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 6);
        intent.putExtras(bundle);
        intent.setClass(owner.adapter.context, MainActivity.class);
        owner.adapter.context.startActivity(intent);
    }

}
