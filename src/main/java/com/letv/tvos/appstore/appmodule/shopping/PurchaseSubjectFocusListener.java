/*
 * Switches the focusability of PurchaseSubjectActivity's hideLayout when the input mode changes.
 * Mode 0 makes it focusable and moves both normal and touch-mode focus onto it. Mode 1 makes it
 * unfocusable, and any other value is ignored.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class PurchaseSubjectFocusListener implements InputModeListener {

    final PurchaseSubjectActivity activity;


    PurchaseSubjectFocusListener(PurchaseSubjectActivity purchaseSubjectActivity) {
        activity = purchaseSubjectActivity;
    }


    @Override
    public final void onInputModeChanged(int i) {
        switch (i) {
            case 0:
                activity.hideLayout.setFocusable(true);
                activity.hideLayout.requestFocus();
                activity.hideLayout.requestFocusFromTouch();
                return;
            case 1:
                activity.hideLayout.setFocusable(false);
                return;
            default:
                return;
        }
    }
}
