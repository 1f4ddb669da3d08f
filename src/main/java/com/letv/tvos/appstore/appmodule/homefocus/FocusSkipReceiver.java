/*
 * Copies line_type into fragment.pageIndex before checking the action, so every broadcast
 * delivered here overwrites it. A right skip with tab_type 100, or a left skip with tab_type 102,
 * first notifies host through onSizeChanged with fixed codes. A pageIndex of 300 or 301 then picks
 * the view to focus.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves focus across tabs when a skip-left or skip-right broadcast arrives.
 */
final class FocusSkipReceiver extends BroadcastReceiver {
    
    FocusSkipReceiver(final EntertainmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        fragment.pageIndex = intent.getIntExtra("line_type", 0);
        if (intent.getAction().equals("com.letv.tvos.appstore.skip.right")) {
            final int page = intent.getIntExtra("tab_type", 0);
            if (page == 100) {
                if (fragment.host != null) {
                    // Skipped when host is null; the focus change below still happens.
                    fragment.host.onSizeChanged(100, 200);
                }
                if (fragment.pageIndex == 300) {
                    fragment.titleUnit1Light.requestFocus();
                } else if (fragment.pageIndex == 301) {
                    fragment.titleUnit4Light.requestFocus();
                }
            }
        } else if (intent.getAction().equals("com.letv.tvos.appstore.skip.left")) {
            final int left = intent.getIntExtra("tab_type", 0);
            if (left == 102) {
                if (fragment.host != null) {
                    fragment.host.onSizeChanged(102, 201);
                }
                // Any pageIndex other than 300 or 301 only notifies host and moves no focus.
                if (fragment.pageIndex == 300) {
                    fragment.adImage3Light.requestFocus();
                } else if (fragment.pageIndex == 301) {
                    fragment.pushApp6Light.requestFocus();
                }
            }
        }
    }

    final EntertainmentFragment fragment;
}
