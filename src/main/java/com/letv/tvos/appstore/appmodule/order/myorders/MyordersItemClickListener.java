/*
 * Click listener that MyordersAdapter sets on each row's metro view; it holds a reference to that
 * adapter.
 */
package com.letv.tvos.appstore.appmodule.order.myorders;

import android.view.View;

final class MyordersItemClickListener implements View.OnClickListener {
    MyordersItemClickListener(MyordersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }

    final MyordersAdapter adapter;
}
