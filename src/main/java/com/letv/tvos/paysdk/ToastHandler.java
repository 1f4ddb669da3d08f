/*
 * Main-looper handler that shows the string carried in a message as a toast through the
 * application context, acting only on what 1 and ignoring every other code.
 */
package com.letv.tvos.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.tvos.paysdk.application.util.ToastUtil;

final class ToastHandler extends Handler
{
    private final Context context;
    
    ToastHandler(Looper mainLooper, Context context)
    {
        super(mainLooper);
        this.context = context;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            ToastUtil.showToast(context.getApplicationContext(), (String)msg.obj);
        }
    }
}
