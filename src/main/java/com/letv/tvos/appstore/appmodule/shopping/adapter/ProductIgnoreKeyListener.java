/*
 * Key listener for product rows outside the first column; it returns false for every key, so the
 * grid's normal focus search handles them.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.view.KeyEvent;
import android.view.View;

final class ProductIgnoreKeyListener
  implements View.OnKeyListener
{
  final ProductAdapter owner;
  
  ProductIgnoreKeyListener(ProductAdapter owner)
  {
    this.owner = owner;
  }
  
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    return false;
  }
}
