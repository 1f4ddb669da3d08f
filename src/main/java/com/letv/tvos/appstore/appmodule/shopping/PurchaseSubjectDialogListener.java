/*
 * Reacts to the retry dialog shown after subject loading fails. Back and negative finish
 * PurchaseSubjectActivity, and positive asks it to load subjects again. Each action is skipped
 * when the activity reference is null.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class PurchaseSubjectDialogListener implements CancelableConfirmListener {

    final PurchaseSubjectLoadListener parent;


    PurchaseSubjectDialogListener(PurchaseSubjectLoadListener purchaseSubjectLoadListener) {
        parent = purchaseSubjectLoadListener;
    }


    @Override
    public final void onBack() {
        if (parent.activity != null) {
            parent.activity.finish();
        }
    }


    @Override
    public final void onNegative() {
        if (parent.activity != null) {
            parent.activity.finish();
        }
    }


    @Override
    public final void onPositive() {
        if (parent.activity != null) {
            parent.activity.loadSubjects();
        }
    }
}
