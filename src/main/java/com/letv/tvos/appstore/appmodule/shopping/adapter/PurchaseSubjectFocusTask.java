/*
 * Runnable posted by PurchaseSubjectAdapter that focuses one subject row, then calls
 * setHideLayoutFocusable(false) on PurchaseSubjectActivity. The adapter's context must be that
 * activity or the cast throws.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;

final class PurchaseSubjectFocusTask
  implements Runnable
{
  final PurchaseSubjectAdapter owner;
  final PurchaseSubjectViewHolder holder;
  
  PurchaseSubjectFocusTask(PurchaseSubjectAdapter owner, PurchaseSubjectViewHolder holder)
  {
    this.owner = owner;
    this.holder = holder;
  }
  
  public final void run()
  {
    this.holder.itemView.requestFocus();
    ((PurchaseSubjectActivity)this.owner.context).setHideLayoutFocusable(false);
  }
}
