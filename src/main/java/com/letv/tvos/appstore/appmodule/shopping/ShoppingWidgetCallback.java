/*
 * Answers the shopping screen's cancelable confirm dialog: back and negative finish the hosting
 * activity, and positive makes the fragment load its data again, each only while the fragment
 * still has an activity.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ShoppingWidgetCallback
  implements CancelableConfirmListener
{
  final ShoppingLoadListener owner;
  
  ShoppingWidgetCallback(ShoppingLoadListener owner)
  {
    this.owner = owner;
  }
  
  public final void onBack()
  {
    if (this.owner.fragment.getActivity() != null) {
      this.owner.fragment.getActivity().finish();
    }
  }
  
  public final void onNegative()
  {
    if (this.owner.fragment.getActivity() != null) {
      this.owner.fragment.getActivity().finish();
    }
  }
  
  public final void onPositive()
  {
    if (this.owner.fragment.getActivity() != null) {
      this.owner.fragment.loadData();
    }
  }
}
