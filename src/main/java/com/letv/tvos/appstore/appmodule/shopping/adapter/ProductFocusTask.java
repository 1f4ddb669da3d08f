/*
 * Runnable posted by ProductAdapter that focuses one product row, then calls
 * setHideLayoutFocusable(false) on ProductListActivity. The cast needs the adapter's context to be
 * that activity.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import com.letv.tvos.appstore.appmodule.shopping.ProductListActivity;

final class ProductFocusTask
  implements Runnable
{
  final ProductAdapter owner;
  final ProductViewHolder holder;
  
  ProductFocusTask(ProductAdapter owner, ProductViewHolder holder)
  {
    this.owner = owner;
    this.holder = holder;
  }
  
  public final void run()
  {
    this.holder.itemView.requestFocus();
    ((ProductListActivity)this.owner.context).setHideLayoutFocusable(false);
  }
}
