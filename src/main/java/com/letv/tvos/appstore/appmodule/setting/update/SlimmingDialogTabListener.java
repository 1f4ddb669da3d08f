/*
 * Button handler for a low-space dialog owned directly by UpdateFragment. Both buttons dismiss the
 * dialog; the negative one toasts the ignore tip, and the positive one starts MainActivity with
 * int extra tab = 6.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class SlimmingDialogTabListener implements ConfirmListener {
    final UpdateFragment fragment;
    final ConfirmDialog dialog;

    SlimmingDialogTabListener(UpdateFragment f, ConfirmDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
        Toast.makeText(fragment.getActivity(), R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositive() {
        dialog.dismiss();
        Intent mainIntent = new Intent();
        Bundle tabBundle = new Bundle();
        tabBundle.putInt("tab", 6);
        mainIntent.putExtras(tabBundle);
        mainIntent.setClass(fragment.getActivity(), MainActivity.class);
        // Started through the fragment, which must still be attached; the intent's context also
        // comes from getActivity().
        fragment.startActivity(mainIntent);
    }
}
