/*
 * Opens the product detail activity for one product, passing the product's code in a Bundle under
 * "code".
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;

final class ProductClickListener
  implements View.OnClickListener
{
  final ProductAdapter owner;
  final ProductBaseInfo product;
  
  ProductClickListener(ProductAdapter owner, ProductBaseInfo product)
  {
    this.owner = owner;
    this.product = product;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("code", this.product.code);
    intent.putExtras(bundle);
    // setClass with the adapter's context names the target activity, as the two-argument Intent
    // constructor would.
    intent.setClass(this.owner.context, ProductDetailActivity.class);
    // The activity starts from the adapter's context, not from the clicked view.
    this.owner.context.startActivity(intent);
  }
}
