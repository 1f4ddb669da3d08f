/*
 * Moves focus to the fragment's first big metro tile when a "skip.down" broadcast arrives with a
 * tab_type extra of 105.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipDownReceiver
  extends BroadcastReceiver
{
  final ShoppingFragment owner;
  
  SkipDownReceiver(ShoppingFragment owner)
  {
    this.owner = owner;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    // A missing tab_type reads as 0, so it does not match 105.
    if ((intent.getAction().equals("com.letv.tvos.appstore.skip.down")) && (intent.getIntExtra("tab_type", 0) == 105)) {
      this.owner.focusFirstBigMetro();
    }
  }
}
