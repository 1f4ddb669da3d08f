/*
 * Gives the fragment its first focus when a downward skip broadcast comes from tab 102.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipDownReceiver extends BroadcastReceiver
{
    final AppTabFragment fragment;

    SkipDownReceiver(AppTabFragment paramAppTabFragment)
    {
        this.fragment = paramAppTabFragment;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        // Both the action and tab_type 102 must match; a missing tab_type defaults to 0 and is
        // ignored.
        if ((paramIntent.getAction().equals("com.letv.tvos.appstore.skip.down")) && (paramIntent.getIntExtra("tab_type", 0) == 102))
            this.fragment.requestFirstFocus();
    }
}
