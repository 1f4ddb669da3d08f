/*
 * Handles the three actions of the dialog shown when the good-apps request fails. The positive
 * button repeats the request through requestGoodApps, while negative and back both finish the host
 * activity. Each action first checks that the fragment still has an activity, because it may have
 * been detached since the dialog appeared.
 */
package com.letv.tvos.appstore.appmodule.good;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RetryDialogListener implements CancelableConfirmListener {
    final GoodDataListener owner;

    RetryDialogListener(GoodDataListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive() {
        if (this.owner.fragment.getActivity() != null) {
            GoodFragment.requestGoodApps(this.owner.fragment);
        }
    }

    @Override
    public final void onNegative() {
        if (this.owner.fragment.getActivity() != null) {
            this.owner.fragment.getActivity().finish();
        }
    }

    @Override
    public final void onBack() {
        if (this.owner.fragment.getActivity() != null) {
            this.owner.fragment.getActivity().finish();
        }
    }
}
