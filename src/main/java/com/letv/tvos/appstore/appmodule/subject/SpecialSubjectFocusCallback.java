/*
 * Adjusts the focusability of SpecialSubjectDetailActivity's focusView when the input mode
 * changes.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class SpecialSubjectFocusCallback implements InputModeListener {
    final SpecialSubjectDetailActivity activity;

    SpecialSubjectFocusCallback(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputModeChanged(int mode) {
        switch (mode) {
            // Mode 0 makes focusView focusable again before requesting focus, because mode 1 may
            // have cleared it and a view that cannot be focused does not take focus.
            case 0:
            this.activity.focusView.setFocusable(true);
            this.activity.focusView.requestFocus();
            this.activity.focusView.requestFocusFromTouch();
            break;
            // Mode 1 only clears focusability; any other mode leaves the view unchanged.
            case 1:
            this.activity.focusView.setFocusable(false);
            break;
        }
    }
}
