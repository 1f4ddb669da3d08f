/*
 * Click listener that dismisses the one Dialog it was built with, whatever view is clicked.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final ExSubjectDetailActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(ExSubjectDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
