/*
 * Handles left and right skip broadcasts for the shopping fragment. It first copies line_type into
 * the fragment's page. A right skip with tab_type 107 resizes the host and focuses the first big
 * metro tile. A left skip with tab_type 106 resizes the host and focuses a small metro tile picked
 * by page.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipTabReceiver
  extends BroadcastReceiver
{
  final ShoppingFragment owner;
  
  SkipTabReceiver(ShoppingFragment owner)
  {
    this.owner = owner;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    // Runs before any action check, so every broadcast sets page, to 0 when the extra is absent.
    this.owner.page = intent.getIntExtra("line_type", 0);
    if (intent.getAction().equals("com.letv.tvos.appstore.skip.right")) {
      if ((intent.getIntExtra("tab_type", 0) == 107) && (this.owner.host != null))
      {
        this.owner.host.onSizeChanged(107, 200);
        this.owner.focusFirstBigMetro();
      }
    }
    // Returns unless the action is the left skip and tab_type is 106.
    while ((!intent.getAction().equals("com.letv.tvos.appstore.skip.left")) || (intent.getIntExtra("tab_type", 0) != 106)) {
      return;
    }
    if (this.owner.host != null) {
      this.owner.host.onSizeChanged(106, 201);
    }
    // Page 300 focuses smallMetro1 and 301 focuses smallMetro3; any other page leaves focus where
    // it is.
    if (this.owner.page == 300) {
      this.owner.smallMetro1.requestFocus();
      return;
    }
    if (this.owner.page == 301)
    {
      this.owner.smallMetro3.requestFocus();
      return;
    }
  }
}
