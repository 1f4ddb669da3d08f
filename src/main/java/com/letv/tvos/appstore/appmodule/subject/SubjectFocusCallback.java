/*
 * Switches the subject grid's focusability on input-mode changes. Mode 0 makes the RecyclerView
 * focusable and pulls focus into it, and mode 1 makes it unfocusable. Any other mode is ignored.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class SubjectFocusCallback implements InputModeListener {

    final SubjectActivity activity;

    SubjectFocusCallback(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputModeChanged(int mode) {
        switch (mode) {
        case 0:
            activity.recyclerView.setFocusable(true);
            activity.recyclerView.requestFocus();
            // requestFocusFromTouch also takes focus while the view is in touch mode.
            activity.recyclerView.requestFocusFromTouch();
            break;
        case 1:
            activity.recyclerView.setFocusable(false);
            break;
        }
    }
}
