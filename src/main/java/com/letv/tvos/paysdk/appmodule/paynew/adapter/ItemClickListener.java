/*
 * Callback that receives the item view clicked in a paged grid.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view);

}
