/*
 * Handles the two buttons of a ConfirmDialog shown from DetailActivity, and both buttons dismiss
 * the dialog first. The positive button opens MainActivity with an extras bundle holding tab set
 * to 6; the negative one only shows a short toast.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class SlimmingDialogListener implements ConfirmListener {
    final ConfirmDialog dialog;
    final DetailActivity activity;

    SlimmingDialogListener(DetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 6);
        intent.putExtras(bundle);
        // setClass names MainActivity directly, so the intent is delivered without any
        // intent-filter matching.
        intent.setClass(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        Toast.makeText(this.activity, R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }
}
