/*
 * Holds one product row's views, found by id once when the holder is made, so binding does not
 * search the view tree again. The metro layout is the cell that gets the key and click listeners.
 * The other views show the image, price, old price and name.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class ProductViewHolder
  extends RecyclerView.ViewHolder
{
  public RelativeLayout metroLayout;
  public TextView nameView;
  public TextView oldPriceView;
  public TextView priceView;
  public AsyncImageView productImage;
  
  public ProductViewHolder(View view)
  {
    super(view);
    this.productImage = ((AsyncImageView)view.findViewById(R.id.productIV));
    this.priceView = ((TextView)view.findViewById(R.id.priceTV));
    this.oldPriceView = ((TextView)view.findViewById(R.id.oldPriceTV));
    this.nameView = ((TextView)view.findViewById(R.id.productNameTV));
    this.metroLayout = ((RelativeLayout)view.findViewById(R.id.productMetroView));
  }
}
