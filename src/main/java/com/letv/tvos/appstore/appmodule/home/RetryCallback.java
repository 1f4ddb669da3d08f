/*
 * Answers the retry dialog shown after a failed home request: confirming reloads the fragment's
 * data, while cancelling or pressing back finishes the host activity. Each action is skipped once
 * the fragment has no activity.
 */
package com.letv.tvos.appstore.appmodule.home;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RetryCallback implements CancelableConfirmListener {
    final AppRequestListener listener;

    RetryCallback(AppRequestListener appRequestListener) {
        this.listener = appRequestListener;
    }

    @Override
    public final void onPositive() {
        if (this.listener.fragment.getActivity() != null) {
            this.listener.fragment.reloadData();
        }
    }

    @Override
    public final void onNegative() {
        if (this.listener.fragment.getActivity() != null) {
            this.listener.fragment.getActivity().finish();
        }
    }

    @Override
    public final void onBack() {
        if (this.listener.fragment.getActivity() != null) {
            this.listener.fragment.getActivity().finish();
        }
    }
}
