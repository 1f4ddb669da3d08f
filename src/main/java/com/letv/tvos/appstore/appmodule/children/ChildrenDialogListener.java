/*
 * Handles the buttons of the dialog shown when the children request fails: positive retries the
 * request, while negative and back close the hosting activity.
 */
package com.letv.tvos.appstore.appmodule.children;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ChildrenDialogListener implements CancelableConfirmListener {

    final ChildrenRequestListener requestListener;

    ChildrenDialogListener(ChildrenRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onNegative() {
        // Each callback does nothing once the fragment is detached, since getActivity() then
        // returns null.
        if (requestListener.fragment.getActivity() == null) {
            return;
        }
        requestListener.fragment.getActivity().finish();
    }

    @Override
    public void onPositive() {
        if (requestListener.fragment.getActivity() == null) {
            return;
        }
        // A retry that fails again shows a new dialog through the new ChildrenRequestListener that
        // requestChildrenApps creates.
        requestListener.fragment.requestChildrenApps();
    }

    @Override
    public void onBack() {
        if (requestListener.fragment.getActivity() == null) {
            return;
        }
        requestListener.fragment.getActivity().finish();
    }
}
