/*
 * RecyclerView adapter for the purchase subject list. Each bind fills the price, a struck-through
 * old price with a money tag when it is higher, the name and the first picture. It also attaches a
 * listener that opens the product detail screen. Focus is set two ways: position 0 takes it at
 * once on its first bind, and the item before the one given to setAutoFocus takes it one second
 * later.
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
import com.letv.tvos.appstore.appmodule.shopping.model.PurchaseSubjectModel;

import java.util.List;

public final class PurchaseSubjectAdapter
  extends RecyclerView.Adapter
  implements View.OnClickListener
{
  Context context;
  /**
   * Starts true and is cleared on the first bind of position 0, so later binds of that position
   * leave focus alone.
   */
  private boolean initialFocusPending = true;
  private boolean autoFocusPending;
  private int layoutId;
  private int selectedPosition;
  private List<PurchaseSubjectModel> subjects;
  
  public PurchaseSubjectAdapter(Context context, List<PurchaseSubjectModel> subjects, int type)
  {
    this.subjects = subjects;
    this.layoutId = R.layout.item_purchase_subject;
    this.context = context;
  }
  
  public final void setAutoFocus(int selectedPosition, boolean autoFocusPending)
  {
    this.selectedPosition = selectedPosition;
    this.autoFocusPending = autoFocusPending;
  }
  
  public final int getItemCount()
  {
    // There is no null check, so the list given to the constructor must be non-null.
    return this.subjects.size();
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    PurchaseSubjectViewHolder holder = (PurchaseSubjectViewHolder)viewHolder;
    PurchaseSubjectModel subject = (PurchaseSubjectModel)this.subjects.get(position);
    // A null entry binds nothing, so the row keeps what it showed before.
    if (subject != null)
    {
      // The last item keeps focus when moving right
      if (position == getItemCount() - 1) {
        holder.metroView.setNextFocusRightId(holder.metroView.getId());
      } else {
        // Resets the right-focus target a recycled view may keep from holding the last item.
        holder.metroView.setNextFocusRightId(0);
      }
      holder.metroView.setOnClickListener(new PurchaseSubjectClickListener(this, subject, holder));
      holder.priceView.setText("" + subject.getPrice());
      if (subject.getOldPrice() > subject.getPrice())
      {
        // With old price 299 and price 199, the text is the money_tag string followed by 299.
        holder.oldPriceView.setText(this.context.getResources().getString(R.string.money_tag) + subject.getOldPrice());
        holder.oldPriceView.getPaint().setAntiAlias(true);
        // setFlags replaces all paint flags with strike-through and anti-alias only, where
        // ProductAdapter ORs into the existing flags.
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.oldPriceView.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.oldPriceView.setVisibility(View.INVISIBLE);
      }
      holder.nameView.setText(subject.getName());
      // Called on every bind before pictures is read; if pictures stays null or empty, the image
      // view is left unchanged.
      subject.parasePicture();
      if ((subject.pictures != null) && (subject.pictures.length > 0)) {
        holder.imageView.displayRoundedDefault(0, 0, subject.pictures[0], 4, R.drawable.product_list_icon_default);
      }
      // The match is against selectedPosition minus one, so setAutoFocus(3, true) focuses position
      // 2 after 1000 ms.
      if ((this.autoFocusPending) && (-1 + this.selectedPosition == position))
      {
        new Handler().postDelayed(new PurchaseSubjectFocusTask(this, holder), 1000L);
        this.autoFocusPending = false;
      }
      if ((this.initialFocusPending) && (position == 0))
      {
        // Unlike the auto-focus, this focus is requested during binding with no delay.
        holder.itemView.requestFocus();
        this.initialFocusPending = false;
      }
    }
  }
  
  public final void onClick(View view) {}
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
    // Clicks on the root view go to the adapter, while the metro view gets its own
    // PurchaseSubjectClickListener on each bind.
    view.setOnClickListener(this);
    return new PurchaseSubjectViewHolder(view);
  }
}
