/*
 * Handler bound to a given looper. For message code 0 it runs PaySdk.initSdk with the app context
 * and the LibraryReadyCallback carried in msg.obj, and it ignores every other code.
 */
package com.letv.tvos.paysdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PayStartHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                PaySdk.initSdk(PaySdk.appContext, (LibraryReadyCallback) msg.obj);
                return;
            default:
                return;
        }
    }

    PayStartHandler(Looper looper) {
        super(looper);
    }
}
