/*
 * Answers the load-failure dialog of SpecialSubjectLoadListener: the positive choice calls
 * loadSubjectDetail again with the listener's progress key, and the negative choice or back both
 * finish SpecialSubjectDetailActivity.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class SpecialSubjectRetryCallback implements CancelableConfirmListener {
    final SpecialSubjectLoadListener loadListener;

    SpecialSubjectRetryCallback(SpecialSubjectLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onNegative() {
        this.loadListener.activity.finish();
    }

    @Override
    public void onPositive() {
        this.loadListener.activity.loadSubjectDetail(this.loadListener.progressKey);
    }

    @Override
    public void onBack() {
        this.loadListener.activity.finish();
    }
}
