/*
 * Retry dialog handler for a failed third-party login: confirming calls login3rd again with the
 * saved account and password; cancelling or backing out does nothing.
 */
package com.letv.tvos.appstore.appmodule.login;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ThirdPartyRetryCallback implements CancelableConfirmListener {
    final ThirdPartyLoginListener parent;

    ThirdPartyRetryCallback(ThirdPartyLoginListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onPositive() {
        parent.activity.login3rd(parent.account, parent.password);
    }

    @Override
    public final void onNegative() {

    }

    @Override
    public final void onBack() {

    }
}
