/*
 * Answers the retry dialog. Positive calls loadMessages again with the stored request code;
 * negative and back both finish the activity unless it is already finishing.
 */
package com.letv.tvos.appstore.appmodule.message;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RetryDialogListener implements CancelableConfirmListener {
    final NetworkListener listener;

    RetryDialogListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onNegative() {
        if(listener.activity != null && !listener.activity.isFinishing()) {
            listener.activity.finish();
        }
    }

    @Override
    public final void onPositive() {
        // Starts a new request without reshowing the loading dialog.
        listener.activity.loadMessages(listener.requestCode);
    }

    @Override
    public final void onBack() {
        if(listener.activity != null && !listener.activity.isFinishing()) {
            listener.activity.finish();
        }
    }
}
