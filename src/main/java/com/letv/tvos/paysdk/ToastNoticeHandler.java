/*
 * Shows a toast for message code 1, with message.obj as the String text and the stored context's
 * application context. Other codes are ignored.
 */
package com.letv.tvos.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.tvos.paysdk.application.util.ToastUtil;

final class ToastNoticeHandler extends Handler {
    private final Context context;

    ToastNoticeHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            ToastUtil.showToast(this.context.getApplicationContext(), (String) message.obj);
        }
    }
}
