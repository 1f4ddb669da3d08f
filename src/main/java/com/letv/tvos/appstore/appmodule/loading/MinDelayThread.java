/*
 * Sleeps out the rest of the 2000 ms minimum splash time, e.g. 1300 ms after 700 ms have elapsed,
 * then posts the message; an interrupt skips the posting.
 */
package com.letv.tvos.appstore.appmodule.loading;

final class MinDelayThread extends Thread {

    final LoadingActivity activity;
    final long elapsedMillis;

    MinDelayThread(LoadingActivity activity, long elapsedMillis) {
        this.activity = activity;
        this.elapsedMillis = elapsedMillis;

    }

    @Override
    public final void run() {
        try {
            sleep(2000L - elapsedMillis);
            activity.handler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
