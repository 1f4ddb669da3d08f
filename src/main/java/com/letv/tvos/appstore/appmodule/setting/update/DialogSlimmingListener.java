/*
 * Button handler for the low-space dialog raised from a single app's update dialog, reaching the
 * activity through the UpdateDialogCallback it holds. Both buttons dismiss the dialog first; the
 * negative one toasts the ignore tip, and the positive one opens MainActivity with int extra tab =
 * 6.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class DialogSlimmingListener implements ConfirmListener {
    final UpdateDialogCallback callback;
    final ConfirmDialog dialog;

    DialogSlimmingListener(UpdateDialogCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
        Toast.makeText(callback.activity, R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositive() {
        dialog.dismiss();
        Intent mainIntent = new Intent();
        Bundle tabBundle = new Bundle();
        tabBundle.putInt("tab", 6);
        mainIntent.putExtras(tabBundle);
        mainIntent.setClass(callback.activity, MainActivity.class);
        callback.activity.startActivity(mainIntent);
    }
}
