/*
 * Calls SpecialSubjectDetailActivity.refreshAppStatus whenever the observed data set reports a
 * change; invalidation is not overridden.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.database.DataSetObserver;

final class SpecialSubjectDataObserver extends DataSetObserver {
    final SpecialSubjectDetailActivity activity;

    SpecialSubjectDataObserver(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        this.activity.refreshAppStatus();
    }
}
