/*
 * Handles a click on a portal tile. It opens ProductListActivity with the portal model's type as
 * the "category" extra, then records a "click_entertainmentproducts" statistics event. The owning
 * ShoppingLoadListener supplies the fragment, which starts the activity and gives the context.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingPortalModel;

final class SecondPortalEntertainmentClickListener implements View.OnClickListener {

    final ShoppingLoadListener owner;
    final ShoppingPortalModel model;


    SecondPortalEntertainmentClickListener(ShoppingLoadListener shoppingLoadListener, ShoppingPortalModel shoppingPortalModel) {
        owner = shoppingLoadListener;
        model = shoppingPortalModel;
    }


    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.fragment.getActivity(), ProductListActivity.class);
        // ShoppingLoadListener attaches this listener only when the second portal entry has type
        // 2, so the extra carries 2.
        intent.putExtra("category", model.getType());
        owner.fragment.startActivity(intent);
        StatisticsUtil.trackEvent(owner.fragment.getActivity(), "click_entertainmentproducts");
    }
}
