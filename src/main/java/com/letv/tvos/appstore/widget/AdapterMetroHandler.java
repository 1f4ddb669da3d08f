/*
 * Drives a repaint loop for an AdapterMetroView: each message 40 invalidates the root view and
 * queues message 40 again, 10 ms later, on the view's handler, for as long as drawingShadow stays
 * set.
 */
package com.letv.tvos.appstore.widget;

import android.os.Handler;
import android.os.Message;

final class AdapterMetroHandler extends Handler {
    final AdapterMetroView view;

    AdapterMetroHandler(final AdapterMetroView av) {
        this.view = av;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        // Once drawingShadow is false nothing is re-queued, so the loop ends after the message in
        // flight.
        case 40:
            if (this.view.drawingShadow) {
                this.view.getRootView().invalidate();
                this.view.handler.sendEmptyMessageDelayed(40, 10L);
            }
            break;

        default:
            break;
        }
    }
}
