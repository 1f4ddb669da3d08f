/*
 * Gives focus to a row's item view when run. SpecialSubjectAdapter posts it with a 300 ms delay
 * the first time position 0 is bound.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

final class FocusRequestRunnable
    implements Runnable
{
    final SpecialSubjectViewHolder holder;
    final SpecialSubjectAdapter adapter;

    FocusRequestRunnable(SpecialSubjectAdapter adapter, SpecialSubjectViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void run() {
        this.holder.itemMetroView.requestFocus();
    }
}
