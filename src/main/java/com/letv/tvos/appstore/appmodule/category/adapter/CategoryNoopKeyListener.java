/*
 * Key listener for category cells outside the first column; returning false for every key leaves
 * all key handling to the default focus search.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.view.KeyEvent;
import android.view.View;

/**
 * Does not consume any key.
 */
final class CategoryNoopKeyListener implements View.OnKeyListener {

    final CategoryAdapter adapter;

    CategoryNoopKeyListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

}
