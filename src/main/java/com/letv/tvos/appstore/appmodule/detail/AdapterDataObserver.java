/*
 * Re-runs the detail screen's download status query each time the observed adapter reports a data
 * change.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {

	final DetailActivity activity;

	AdapterDataObserver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		DetailActivity.queryDownloadStatus(activity);
	}
}
