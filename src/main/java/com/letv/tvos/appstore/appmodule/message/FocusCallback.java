/*
 * Reacts to input-mode changes: mode 1 makes the hidden view unfocusable, mode 0 makes it
 * focusable and pulls both normal and touch-mode focus onto it, and other modes do nothing.
 */
package com.letv.tvos.appstore.appmodule.message;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class FocusCallback implements InputModeListener {
    final MessageListActivity activity;

    FocusCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputModeChanged(int mode) {
        switch(mode){
            case 1:
                activity.hideView.setFocusable(false);
                break;
            case 0:
                activity.hideView.setFocusable(true);
                activity.hideView.requestFocus();
                activity.hideView.requestFocusFromTouch();
                break;
        }
    }
}
