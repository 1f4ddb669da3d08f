/*
 * Handles a click on a purchase subject. It opens the product detail screen with the subject's
 * code under "code". It then logs a "click_events" statistics event with the subject's name, code
 * and position.
 */
package com.letv.tvos.appstore.appmodule.shopping.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.model.PurchaseSubjectModel;

import java.util.HashMap;

final class PurchaseSubjectClickListener
  implements View.OnClickListener
{
  final PurchaseSubjectAdapter owner;
  final PurchaseSubjectModel subject;
  /**
   * The holder is kept so the position is read when the click happens, not when the row was bound.
   */
  final PurchaseSubjectViewHolder holder;
  
  PurchaseSubjectClickListener(PurchaseSubjectAdapter owner, PurchaseSubjectModel subject, PurchaseSubjectViewHolder holder)
  {
    this.owner = owner;
    this.subject = subject;
    this.holder = holder;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.owner.context, ProductDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("code", this.subject.getCode());
    intent.putExtras(bundle);
    this.owner.context.startActivity(intent);
    HashMap map = new HashMap();
    map.put("name", this.subject.getName());
    map.put("code", this.subject.getCode());
    // getPosition gives the holder's current position, which is sent as text, so a row at 2 is
    // logged as "2".
    map.put("position", "" + this.holder.getPosition());
    StatisticsUtil.trackEvent(this.owner.context, "click_events", map);
  }
}
