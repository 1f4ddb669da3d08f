/*
 * On input mode 0, moves focus to SubjectDetailActivity's focusView; every other mode is ignored.
 * Unlike the special-subject callback, it does not set focusability first, so focusView has to be
 * focusable already.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.application.activity.InputModeListener;

final class SubjectDetailFocusCallback implements InputModeListener {
    final SubjectDetailActivity activity;

    SubjectDetailFocusCallback(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputModeChanged(int mode) {
        switch (mode) {
            case 0:
            activity.focusView.requestFocus();
            activity.focusView.requestFocusFromTouch();
            break;
            default:
            break;
        }
    }
}
