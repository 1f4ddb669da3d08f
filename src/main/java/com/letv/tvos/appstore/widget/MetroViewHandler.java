/*
 * Drives a repaint loop for a MetroView: each message 40 invalidates the root view and queues
 * message 40 again, 10 ms later, on redrawHandler, for as long as shadowVisible stays set.
 */
package com.letv.tvos.appstore.widget;

import android.os.Handler;
import android.os.Message;

final class MetroViewHandler extends Handler {
    final MetroView view;

    MetroViewHandler(final MetroView mv) {
        this.view = mv;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        // Clearing shadowVisible, as MetroViewAnimListener does when an animation ends, stops the
        // loop after the message in flight.
        case 40:
            if (this.view.shadowVisible) {
                this.view.getRootView().invalidate();
                this.view.redrawHandler.sendEmptyMessageDelayed(40, 10L);
            }
            break;
        default:
            break;
        }
    }
}
