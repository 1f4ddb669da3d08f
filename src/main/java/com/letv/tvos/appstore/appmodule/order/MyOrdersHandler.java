/*
 * Switches MyordersActivity's ViewPager from posted messages: what 0 shows the first page, what 1
 * the second, and any other value is ignored.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.os.Handler;
import android.os.Message;

final class MyOrdersHandler extends Handler
{
  final MyordersActivity activity;
  
  MyOrdersHandler(MyordersActivity myordersActivity)
  {
    this.activity = myordersActivity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    if (message.what == 0) {
      activity.viewPager.setCurrentItem(0);
    } else if (message.what == 1) {
      activity.viewPager.setCurrentItem(1);
    }
  }
}
