/*
 * Handles a click on one shopping item, choosing its target by the model's type. Type 1 opens the
 * product detail screen with the object id under "code". Type 2 opens the purchase subject screen
 * with the subject id and background image URL. After either screen starts, a "click_events"
 * statistics event records the item kind and position; any other type does nothing.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingFocusModel;

import java.util.HashMap;

final class ShoppingItemClickListener
  implements View.OnClickListener
{
  final ShoppingLoadListener owner;
  final ShoppingFocusModel model;
  /**
   * Slot index fixed when the listener is built; it goes into the statistics map as text.
   */
  final int position;
  
  ShoppingItemClickListener(ShoppingLoadListener owner, ShoppingFocusModel model, int position)
  {
    this.owner = owner;
    this.model = model;
    this.position = position;
  }
  
  public final void onClick(View view)
  {
    // The type is read at click time, so the branch follows the model's current value.
    if (this.model.getType() == 1)
    {
      Intent intent = new Intent(this.owner.fragment.getActivity(), ProductDetailActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("code", this.model.getObjectId());
      intent.putExtras(bundle);
      this.owner.fragment.startActivity(intent);
      HashMap map = new HashMap();
      map.put("type", "shoppingInfo");
      // Concatenating with an empty string turns the int into its decimal text, so position 3 is
      // sent as "3".
      map.put("position", "" + this.position);
      StatisticsUtil.trackEvent(this.owner.fragment.getActivity(), "click_events", map);
    }
    else if (this.model.getType() == 2)
    {
      Intent intent = new Intent(this.owner.fragment.getActivity(), PurchaseSubjectActivity.class);
      intent.putExtra("subjectId", this.model.getObjectId());
      intent.putExtra("bgImgUrl", this.model.getBackImg());
      this.owner.fragment.startActivity(intent);
      HashMap map = new HashMap();
      map.put("type", "shoppingSubject");
      map.put("position", "" + this.position);
      StatisticsUtil.trackEvent(this.owner.fragment.getActivity(), "click_events", map);
    }
  }
}
