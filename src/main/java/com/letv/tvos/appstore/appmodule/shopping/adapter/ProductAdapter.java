/*
 * RecyclerView adapter for a product grid built from a ProductBaseInfo list. Each cell shows an
 * image, the price, a struck-through old price when it is higher, and the name. Binding also sets
 * a key listener by column and a click listener that opens the product detail screen. It can post
 * one delayed focus request for the position given to setAutoFocus. setData only replaces the list
 * reference; no notify call is made here.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;

import java.util.List;

public final class ProductAdapter
  extends RecyclerView.Adapter
  implements View.OnClickListener
{
  Context context;
  /**
   * Set by setAutoFocus and cleared on the first bind of selectedPosition, so each call schedules
   * at most one delayed focus.
   */
  private boolean autoFocusPending;
  private com.letv.tvos.appstore.widget.recyclerview.ModelHolder<ProductBaseInfo> modelHolder;
  private int layoutId;
  private int selectedPosition;
  private List<ProductBaseInfo> productBaseInfos;
  
  public ProductAdapter(Context context, List<ProductBaseInfo> productBaseInfos, int type)
  {
    this.productBaseInfos = productBaseInfos;
    this.layoutId = R.layout.item_shopping;
    this.context = context;
  }
  
  public final void setAutoFocus(int selectedPosition, boolean autoFocus)
  {
    this.selectedPosition = selectedPosition;
    this.autoFocusPending = autoFocus;
  }
  
  public final void setData(List<ProductBaseInfo> productBaseInfos)
  {
    this.productBaseInfos = productBaseInfos;
  }
  
  public final int getItemCount()
  {
    // A null list counts as empty, so the adapter works before data arrives.
    if (this.productBaseInfos != null) {
      return this.productBaseInfos.size();
    }
    return 0;
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    ProductViewHolder holder = (ProductViewHolder)viewHolder;
    ProductBaseInfo info = (ProductBaseInfo)this.productBaseInfos.get(position);
    // The row view's tag carries the product shown in it.
    holder.itemView.setTag(info);
    // The image is requested at the dp_220 size both ways, with 4 and product_list_icon_default
    // passed to displayRoundedDefault.
    holder.productImage.displayRoundedDefault(this.context.getResources().getDimensionPixelOffset(R.dimen.dp_220), this.context.getResources().getDimensionPixelOffset(R.dimen.dp_220), info.getFirstImgUrl(), 4, R.drawable.product_list_icon_default);
    holder.priceView.setText("" + info.price);
    // The old price shows only when strictly higher: old 199 with price 149 shows it, and old 199
    // with price 199 hides it.
    if (info.oldPrice > info.price)
    {
      // The strike-through flag is added to the existing paint flags.
      holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      holder.oldPriceView.setText(String.format(this.context.getResources().getString(R.string.exclusive_accessories_price), new Object[] { Double.valueOf(info.oldPrice) }));
      holder.oldPriceView.setVisibility(View.VISIBLE);
    }
    else
    {
      // INVISIBLE keeps the view's layout space, unlike GONE.
      holder.oldPriceView.setVisibility(View.INVISIBLE);
    }
    holder.nameView.setText(info.name);
    // Items in the first column hand the left key to the activity
    if (position % 4 == 0) {
      // Position 8 gives 8 % 4 == 0 and gets the left-key listener, while 9 gets the pass-through
      // one. Every bind sets one of the two, so a recycled view never keeps the other column's
      // listener.
      holder.metroLayout.setOnKeyListener(new ProductLeftKeyListener(this));
    } else {
      holder.metroLayout.setOnKeyListener(new ProductIgnoreKeyListener(this));
    }
    if ((this.autoFocusPending) && (this.selectedPosition == position))
    {
      // The Handler is bound to the binding thread's looper, and the focus runs 1000 ms later.
      new Handler().postDelayed(new ProductFocusTask(this, holder), 1000L);
      // Cleared at once, so a rebind of the same position does not post a second focus.
      this.autoFocusPending = false;
    }
    // A new listener on each bind captures this row's product, so a recycled view opens the
    // product it now shows.
    holder.metroLayout.setOnClickListener(new ProductClickListener(this, info));
  }
  
  public final void onClick(View view)
  {
    if (this.modelHolder != null)
    {
      view.getTag();
      com.letv.tvos.appstore.widget.recyclerview.ModelHolder<ProductBaseInfo> current = this.modelHolder;
    }
  }
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
    // The adapter listens on the root view, while the metro layout inside gets its own listener in
    // onBindViewHolder.
    view.setOnClickListener(this);
    return new ProductViewHolder(view);
  }
}
