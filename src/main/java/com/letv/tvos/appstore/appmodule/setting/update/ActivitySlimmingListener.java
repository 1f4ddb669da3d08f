/*
 * Button handler for the low-space dialog raised by the update-all action of AppUpdateActivity.
 * Either button first dismisses the dialog; the negative one then shows the ignore tip toast, and
 * the positive one opens MainActivity.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class ActivitySlimmingListener implements ConfirmListener {
    final AppUpdateActivity activity;
    final ConfirmDialog dialog;

    ActivitySlimmingListener(AppUpdateActivity a, ConfirmDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
        Toast.makeText(activity, R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositive() {
        dialog.dismiss();
        Intent mainIntent = new Intent();
        Bundle tabBundle = new Bundle();
        // MainActivity receives an int extra "tab" set to 6, the same value every slimming
        // listener in this package sends.
        tabBundle.putInt("tab", 6);
        mainIntent.putExtras(tabBundle);
        mainIntent.setClass(activity, MainActivity.class);
        activity.startActivity(mainIntent);
    }
}
