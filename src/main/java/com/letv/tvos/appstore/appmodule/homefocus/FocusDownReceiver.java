/*
 * When the skip-down broadcast carries tab_type 101, gives the entertainment fragment its first
 * focus. Other actions and tab types are ignored, and a missing tab_type reads as 0.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FocusDownReceiver extends BroadcastReceiver {
    
    FocusDownReceiver(final EntertainmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("com.letv.tvos.appstore.skip.down")) {
            final int intentType = intent.getIntExtra("tab_type", 0);
            if (intentType == 101) {
                fragment.requestFirstFocus();
            }
        }
    }

    final EntertainmentFragment fragment;
}
