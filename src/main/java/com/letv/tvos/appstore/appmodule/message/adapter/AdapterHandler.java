/*
 * Delivers delayed focus requests for the adapter. A message with what -111 carries a
 * RelativeLayout in obj, which then requests focus; any other message is ignored.
 */
package com.letv.tvos.appstore.appmodule.message.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

final class AdapterHandler extends Handler {
    final MessageAdapter adapter;

    AdapterHandler(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -111:
                // The cast fails if obj holds anything other than a RelativeLayout.
                RelativeLayout metroView = (RelativeLayout) msg.obj;
                metroView.requestFocus();
                break;

            default:
                break;
        }
    }
}
