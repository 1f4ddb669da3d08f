/*
 * Runs when the dialog it is attached to is cancelled. It dismisses that dialog, printing and
 * ignoring any failure, and always finishes the OrderSubmitActivity.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.DialogInterface;

final class SubmitCancelListener implements DialogInterface.OnCancelListener {
    final OrderSubmitActivity activity;

    SubmitCancelListener(OrderSubmitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
