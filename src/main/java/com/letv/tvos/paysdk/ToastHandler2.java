/*
 * Shows a toast on its looper's thread for message code 1, taking the text from msg.obj as a
 * String. Other codes are dropped. The toast uses the stored context's application context.
 */
package com.letv.tvos.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.tvos.paysdk.application.util.ToastUtil;

final class ToastHandler2 extends Handler {
    private final Context context;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(this.context.getApplicationContext(), (String) msg.obj);
                return;
            default:
                return;
        }
    }

    ToastHandler2(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }
}
