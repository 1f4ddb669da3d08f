/*
 * Forwards every content change it observes to SpecialSubjectDetailActivity.refreshAppStatus,
 * ignoring the selfChange flag.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.database.ContentObserver;
import android.os.Handler;

final class SpecialSubjectContentObserver extends ContentObserver {
    final SpecialSubjectDetailActivity activity;

    public SpecialSubjectContentObserver(SpecialSubjectDetailActivity activity) {
        // The no-argument Handler takes the constructing thread's looper, so onChange runs on that
        // thread.
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.activity.refreshAppStatus();
    }
}
