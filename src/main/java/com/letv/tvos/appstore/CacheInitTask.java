/*
 * Runnable that loads the stored update-app records into the application's appDetails and then
 * refreshes the badge; the query runs on whatever thread executes run.
 */
package com.letv.tvos.appstore;

import com.letv.tvos.appstore.application.database.dao.UpdateAppDao;
import com.letv.tvos.appstore.application.util.BadgeUpdater;

final class CacheInitTask implements Runnable {

    final AndroidApplication app;

    CacheInitTask(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        app.appDetails = UpdateAppDao.queryUpdateApps(AndroidApplication.instance);
        BadgeUpdater.sendBadgeUpdate();
    }

}
