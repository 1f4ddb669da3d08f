/*
 * Click handler that just finishes its MyordersActivity.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
  final MyordersActivity activity;
  
  BackClickListener(MyordersActivity myordersActivity)
  {
    this.activity = myordersActivity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
