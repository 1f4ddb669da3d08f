/*
 * Key listener for new-app cells outside the first column; returning false for every key keeps the
 * default focus search.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.view.KeyEvent;
import android.view.View;

/**
 * Does not consume any key.
 */
final class NewAppNoopKeyListener implements View.OnKeyListener {

    final NewAppAdapter adapter;

    NewAppNoopKeyListener(NewAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

}
