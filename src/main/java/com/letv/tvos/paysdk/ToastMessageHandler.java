/*
 * Handler that shows toasts on the thread of the looper it was given. For message code 1 it casts
 * message.obj to the String to show and uses the application context of the stored context. Other
 * codes do nothing.
 */
package com.letv.tvos.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.tvos.paysdk.application.util.ToastUtil;

final class ToastMessageHandler extends Handler {
    private final Context context;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ToastUtil.showToast(this.context.getApplicationContext(), (String) message.obj);
                return;
            default:
                return;
        }
    }

    ToastMessageHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }
}
