package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

/**
 * Retry asks for the failed page again; negative and back close the subject list.
 */
final class SubjectRetryListener implements CancelableConfirmListener {
    final SubjectDataListener listener;

    SubjectRetryListener(SubjectDataListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onNegative() {
        listener.activity.finish();
    }

    @Override
    public final void onPositive() {
        listener.activity.showLoading();
        SubjectActivity.loadPage(listener.activity, listener.page);
    }

    @Override
    public final void onBack() {
        listener.activity.finish();
    }
}
