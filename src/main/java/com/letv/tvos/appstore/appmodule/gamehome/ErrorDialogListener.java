/*
 * Reacts to the load-error dialog that GameAppListener shows. Confirming reloads the game page
 * data, while declining or pressing back finishes the host activity.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ErrorDialogListener implements CancelableConfirmListener {
    final GameAppListener listener;

    ErrorDialogListener(GameAppListener gameAppListener) {
        this.listener = gameAppListener;
    }

    @Override
    public final void onPositive() {
        // Each callback first checks getActivity() because the dialog can outlive the fragment's
        // attachment; when the fragment is detached, the choice does nothing.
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
