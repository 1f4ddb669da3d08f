/*
 * Shows a toast built from the desk_toast layout with msg placed in its TextView, pinned to the
 * top-right corner and offset by 20 pixels on each axis, for the given Toast duration.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.R;

public final class ToastHelper {

    public static void showToast(Context context, String msg, int duration) {
        View v = View.inflate(context, R.layout.desk_toast, null);
        TextView tv = (TextView) v.findViewById(R.id.desk_toast_tv);
        tv.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(v);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 20, 20);
        toast.show();
    }
}
