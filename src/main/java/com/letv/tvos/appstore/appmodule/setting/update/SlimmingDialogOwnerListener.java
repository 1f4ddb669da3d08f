/*
 * Both buttons dismiss the dialog first. The negative button shows the ignore tip toast using the
 * fragment's activity. The positive button builds a MainActivity intent with int extra tab = 6 and
 * starts it through the fragment rather than through the activity.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

/**
 * Handles the low-space dialog buttons for a fragment reached through its UpdateDialogCallback2.
 */
final class SlimmingDialogOwnerListener implements ConfirmListener {
    final UpdateDialogCallback2 owner;
    final ConfirmDialog dialog;

    SlimmingDialogOwnerListener(UpdateDialogCallback2 owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
        // getActivity() is read at click time, so this relies on the fragment still being attached
        // when the button is pressed.
        Toast.makeText(owner.fragment.getActivity(), R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositive() {
        dialog.dismiss();
        Intent mainIntent = new Intent();
        Bundle tabBundle = new Bundle();
        tabBundle.putInt("tab", 6);
        mainIntent.putExtras(tabBundle);
        mainIntent.setClass(owner.fragment.getActivity(), MainActivity.class);
        owner.fragment.startActivity(mainIntent);
    }
}
