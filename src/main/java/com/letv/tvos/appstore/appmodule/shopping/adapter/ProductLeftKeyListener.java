/*
 * Key listener for first-column product rows that sends a left d-pad press to
 * ProductListActivity's category layout. The adapter's context must be that activity or the cast
 * throws.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.shopping.ProductListActivity;

final class ProductLeftKeyListener
  implements View.OnKeyListener
{
  final ProductAdapter owner;
  
  ProductLeftKeyListener(ProductAdapter owner)
  {
    this.owner = owner;
  }
  
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Returning true consumes the press, so the grid does not move focus itself.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
    {
      ((ProductListActivity)this.owner.context).focusCategoryLayout();
      return true;
    }
    // Key-up events and other keys fall through unconsumed.
    return false;
  }
}
