/*
 * Holds one purchase subject row's views, found by id once when the holder is made. The metro view
 * is the clickable, focusable cell whose right-focus target the adapter sets. The other views show
 * the picture, price tag, price, old price and name.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class PurchaseSubjectViewHolder
  extends RecyclerView.ViewHolder
{
  public AsyncImageView imageView;
  public AdapterMetroView metroView;
  public TextView nameView;
  public TextView oldPriceView;
  public TextView priceView;
  public TextView tagView;
  
  public PurchaseSubjectViewHolder(View view)
  {
    super(view);
    // Each cast needs the inflated layout to use that view type for the id, or construction throws
    // ClassCastException.
    this.metroView = ((AdapterMetroView)view.findViewById(R.id.mv_purchase_subject));
    this.imageView = ((AsyncImageView)view.findViewById(R.id.iv_purchase_subject));
    this.tagView = ((TextView)view.findViewById(R.id.tv_pricetag));
    this.priceView = ((TextView)view.findViewById(R.id.tv_price));
    this.oldPriceView = ((TextView)view.findViewById(R.id.tv_oldprice));
    this.nameView = ((TextView)view.findViewById(R.id.tv_productname));
  }
}
