/*
 * Delayed task posted by MyordersAdapter. It moves focus onto one bound row, then calls
 * setHideLayoutFocusable(false) on the adapter's context, which must be a MyordersActivity for the
 * cast to succeed.
 */
package com.letv.tvos.appstore.appmodule.order.myorders;

import com.letv.tvos.appstore.appmodule.order.MyordersActivity;

/**
 * 
 * 我的订单上焦点跳转延迟
 */
final class MyordersFocusRunnable implements Runnable {
    MyordersFocusRunnable(MyordersAdapter adapter, MyordersViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        holder.itemView.requestFocus();
        ((MyordersActivity) adapter.context).setHideLayoutFocusable(false);
    }

    final MyordersAdapter adapter;
    final MyordersViewHolder holder;
}
