/*
 * Fills ShoppingFragment's tiles from a ShoppingModel response. Each of the first two portal
 * entries is routed by type: type 1 goes to the first big tile with an accessories click listener,
 * type 2 goes to the second with an entertainment one, and any other type or a null entry is
 * skipped. The first three focus entries go to the small tiles at matching indexes through
 * bindFocusItem. A failed request shows a ConfirmDialog2 driven by ShoppingWidgetCallback.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingFocusModel;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingModel;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingPortalModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.MetroView;

final class ShoppingLoadListener implements OnNetworkCompleteListener<ShoppingModel> {

    /**
     * The click listeners reach the fragment through this field to start activities and record
     * statistics.
     */
    final ShoppingFragment fragment;


    ShoppingLoadListener(ShoppingFragment shoppingFragment) {
        fragment = shoppingFragment;
    }


    /**
     * Loads the focus image, rounded, into a slot sized by the dimension resources dp_314 and
     * dp_155, with shopping_small_default as the fallback. It also gives small tile i a
     * ShoppingItemClickListener built from this listener, the item and i. A null item leaves the
     * tile unchanged. i must be 0 to 2, the size of the lists built in ShoppingFragment.initView.
     */
    private void bindFocusItem(ShoppingFocusModel shoppingFocusModel, int i) {
        if (shoppingFocusModel != null) {
            ((AsyncImageView) fragment.smallImages.get(i)).displayRoundedWithResource(fragment.getResources().getDimensionPixelSize(R.dimen.dp_314), fragment.getResources().getDimensionPixelSize(R.dimen.dp_155), shoppingFocusModel.getFocusImg(), R.drawable.shopping_small_default);
            ((MetroView) fragment.smallMetroViews.get(i)).setOnClickListener(new ShoppingItemClickListener(this, shoppingFocusModel, i));
        }
    }


    @Override
    public final void onNetworkCompleteFailed(IRequest<ShoppingModel> iRequest, String str) {
        if (fragment.getActivity() != null) {
            ConfirmDialog2 create = ConfirmDialog2.create(fragment.getActivity(), new ShoppingWidgetCallback(this));
            try {
                // Wrapped so that an exception while showing the dialog is caught and printed
                // instead of propagating out of the callback.
                create.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onNetworkCompleteSuccess(IRequest<ShoppingModel> iRequest, String str) {
        ShoppingModel shoppingModel = (ShoppingModel) iRequest.getResponseObject().getResp();
        if (shoppingModel != null) {
            // The two portal checks read the list independently, so a single entry binds only one
            // big tile. If both entries share a type, the second overwrites the first's image and
            // listener. For example, portal [type 2, type 1] binds bigImage2 from entry 0 and
            // bigImage1 from entry 1.
            if (shoppingModel.portal != null && shoppingModel.portal.size() > 0) {
                ShoppingPortalModel shoppingPortalModel = shoppingModel.portal.get(0);
                // Type 1 falls through to the else branch, and the inner check handles only type
                // 2.
                if (shoppingPortalModel == null || shoppingPortalModel.getType() != 1) {
                    if (shoppingPortalModel != null && shoppingPortalModel.getType() == 2) {
                        fragment.bigImage2.displayRoundedWithResource(fragment.getResources().getDimensionPixelSize(R.dimen.dp_344), fragment.getResources().getDimensionPixelSize(R.dimen.dp_468), shoppingPortalModel.getImg(), R.drawable.shopping_big_default);
                        fragment.bigMetro2.setOnClickListener(new FirstPortalEntertainmentClickListener(this, shoppingPortalModel));
                    }
                } else {
                    fragment.bigImage1.displayRoundedWithResource(fragment.getResources().getDimensionPixelSize(R.dimen.dp_344), fragment.getResources().getDimensionPixelSize(R.dimen.dp_468), shoppingPortalModel.getImg(), R.drawable.shopping_big_default);
                    fragment.bigMetro1.setOnClickListener(new FirstPortalAccessoriesClickListener(this, shoppingPortalModel));
                }
            }
            if (shoppingModel.portal != null && shoppingModel.portal.size() > 1) {
                ShoppingPortalModel shoppingPortalModel2 = shoppingModel.portal.get(1);
                if (shoppingPortalModel2 == null || shoppingPortalModel2.getType() != 1) {
                    if (shoppingPortalModel2 != null && shoppingPortalModel2.getType() == 2) {
                        fragment.bigImage2.displayRoundedWithResource(fragment.getResources().getDimensionPixelSize(R.dimen.dp_344), fragment.getResources().getDimensionPixelSize(R.dimen.dp_468), shoppingPortalModel2.getImg(), R.drawable.shopping_big_default);
                        fragment.bigMetro2.setOnClickListener(new SecondPortalEntertainmentClickListener(this, shoppingPortalModel2));
                    }
                } else {
                    fragment.bigImage1.displayRoundedWithResource(fragment.getResources().getDimensionPixelSize(R.dimen.dp_344), fragment.getResources().getDimensionPixelSize(R.dimen.dp_468), shoppingPortalModel2.getImg(), R.drawable.shopping_big_default);
                    fragment.bigMetro1.setOnClickListener(new SecondPortalAccessoriesClickListener(this, shoppingPortalModel2));
                }
            }
            // Focus entries past the third are ignored, since only three small tiles exist.
            if (shoppingModel.focus != null && shoppingModel.focus.size() > 0) {
                bindFocusItem(shoppingModel.focus.get(0), 0);
            }
            if (shoppingModel.focus != null && shoppingModel.focus.size() > 1) {
                bindFocusItem(shoppingModel.focus.get(1), 1);
            }
            if (shoppingModel.focus != null && shoppingModel.focus.size() > 2) {
                bindFocusItem(shoppingModel.focus.get(2), 2);
            }
        }
    }
}
