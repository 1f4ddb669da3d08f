/*
 * Callbacks a QuitDialog calls when its confirm or back row is clicked.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

public interface QuitDialogListener {

    public abstract void onConfirm();

    public abstract void onBack();
}
