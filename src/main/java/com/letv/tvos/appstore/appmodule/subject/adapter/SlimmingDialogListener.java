/*
 * Handles the two buttons of the low-storage dialog raised by SpecialSubjectDownloadClickListener.
 * Both buttons dismiss the dialog first. The negative button then shows a toast, and the positive
 * button opens MainActivity with a "tab" extra of 6. The context for both comes from the click
 * listener's adapter.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class SlimmingDialogListener implements ConfirmListener {

    final SpecialSubjectDownloadClickListener clickListener;
    final ConfirmDialog dialog;

    SlimmingDialogListener(SpecialSubjectDownloadClickListener clickListener, ConfirmDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        Toast.makeText(this.clickListener.adapter.context, R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 6);
        intent.putExtras(bundle);
        // The intent targets MainActivity explicitly, and the extras are packed into a Bundle that
        // putExtras adds to the intent.
        intent.setClass(this.clickListener.adapter.context, MainActivity.class);
        this.clickListener.adapter.context.startActivity(intent);
    }
}
