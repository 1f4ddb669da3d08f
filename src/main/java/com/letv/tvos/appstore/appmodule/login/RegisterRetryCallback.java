/*
 * Retry dialog handler for a failed registration: confirming resends the registration with the
 * saved phone number, password and code; cancelling or backing out does nothing.
 */
package com.letv.tvos.appstore.appmodule.login;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RegisterRetryCallback implements CancelableConfirmListener {
    final RegisterListener parent;

    RegisterRetryCallback(RegisterListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onPositive() {
        parent.activity.registerUser(parent.phone, parent.password, parent.code);
    }

    @Override
    public final void onNegative() {

    }

    @Override
    public final void onBack() {

    }
}
