/*
 * Moves focus inside an AppTabFragment when a neighbouring tab broadcasts that focus is leaving it
 * sideways. A right skip from tab 101 or a left skip from tab 103 first tells the main activity
 * about the size change. The line_type extra then chooses which view of the fragment takes focus.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FocusSkipReceiver extends BroadcastReceiver
{
    final AppTabFragment fragment;

    FocusSkipReceiver(AppTabFragment paramAppTabFragment)
    {
        this.fragment = paramAppTabFragment;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        // focusIndex is stored before the action is checked, so any intent this receiver gets
        // overwrites it, with 0 when the extra is absent.
        this.fragment.focusIndex = paramIntent.getIntExtra("line_type", 0);
        // The intent's action must be non-null, since equals is called on it.
        if (paramIntent.getAction().equals("com.letv.tvos.appstore.skip.right"))
        {
            if (paramIntent.getIntExtra("tab_type", 0) == 101)
            {
                if (this.fragment.mainActivity != null)
                    this.fragment.mainActivity.onSizeChanged(101, 200);
                // Only 300 and 301 move focus. Any other line_type leaves focus where it was.
                if (this.fragment.focusIndex == 300)
                    this.fragment.titleUnit1Light.requestFocus();
                else if (this.fragment.focusIndex == 301)
                    this.fragment.titleUnit4Light.requestFocus();
            }
        }
        else if ((paramIntent.getAction().equals("com.letv.tvos.appstore.skip.left")) && (paramIntent.getIntExtra("tab_type", 0) == 103))
        {
            if (this.fragment.mainActivity != null)
                this.fragment.mainActivity.onSizeChanged(103, 201);
            // Left skips mirror the right-skip branch but target the fragment's other edge views.
            if (this.fragment.focusIndex == 300)
                this.fragment.adImage3Light.requestFocus();
            else if (this.fragment.focusIndex == 301)
                this.fragment.pushApp6Light.requestFocus();
        }
    }
}
