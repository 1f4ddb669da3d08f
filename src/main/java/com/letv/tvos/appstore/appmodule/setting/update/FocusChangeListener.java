/*
 * Moves focus according to the input mode reported by the activity's base class.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class FocusChangeListener implements InputModeListener {
    final AppUpdateActivity activity;

    FocusChangeListener(AppUpdateActivity a) {
        this.activity = a;
    }

    @Override
    public final void onInputModeChanged(int modeChange) {
        switch (modeChange) {
            // Mode 0 makes hideTextView focusable and pulls both normal and touch-mode focus onto
            // it. Mode 1 only makes it unfocusable again, and any other value is ignored.
            case 0:
                activity.hideTextView.setFocusable(true);
                activity.hideTextView.requestFocus();
                activity.hideTextView.requestFocusFromTouch();
                break;
            case 1:
                activity.hideTextView.setFocusable(false);
                break;
        }
    }
}
